/*
 * Shows a splash image, then a background image, and hands over to AdManager after enough paints;
 * frameCount counts the paints. The constructor loads the background, starts a Timer that runs
 * SplashTask after 700 ms and then every 500 ms, and creates Images; refresh requests a repaint.
 * sizeChanged switches paint to a "not supported" notice using the same size rule as the menu.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class SplashCanvas extends Canvas
{

	public StartMidlet midlet;

	private Timer timer;

	private int frameCount = 0;

	private Image backgroundImage;

	private boolean unsupportedMode = false;

	public SplashCanvas(StartMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		
		try
		{
			backgroundImage=Image.createImage("/BACK-GROUND.png");
		}catch(Exception e)
		{
			System.out.println("Prob in Welcome Image Load="+e);
		}	
		timer = new Timer();
		timer.schedule(new SplashTask(this), 700, 500);
		
		new Images();
	}

	public void sizeChanged(int w,int h)
	{
		if(w==240||h==320)
		{
			unsupportedMode=false;
		}
		else
		{
			unsupportedMode=true;
		}
		repaint();
	}
	
	
	public void paint(Graphics g)
	{
		if(!unsupportedMode){
	    g.setColor(0);
	    g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
	    // Paints 0 to 3 show midlet.splashImage; from paint 4 on, the background is shown, and on
	    // paint 4 only, the ad screen is loaded.
	    if (frameCount <= 3) {
	    	g.drawImage(midlet.splashImage, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
	       
	    } else if (frameCount > 3) {
	        if(frameCount==4)
	        {
	        	midlet.adScreen.load();
	        }
	    	g.drawImage(backgroundImage, g.getClipWidth() / 2, g
	               .getClipHeight() / 2,
	                Graphics.VCENTER | Graphics.HCENTER);
	    }
	    frameCount++;
	    // From the ninth paint on, if the ad screen exists, the timer is cancelled and AdManager
	    // is started; the ad screen is shown only when ads are enabled.
	    if(midlet.adScreen!=null&&frameCount>7)
	    {
	    	if(timer!=null)
	    	{
	    		timer.cancel();
	    	}
	    	
	    	AdManager.start();
    		if(AdManager.isEnabled()){
	    		midlet.adScreen.show();
	    	}
	    }
		}
		else
		{
			g.setColor(0);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setColor(0xffffff);
			g.setFont(MainCanvas.boldFont);
			// Same notice layout as the menu: a centred white band four bold-font heights tall
			// holding two centred lines.
			g.fillRoundRect(0,(getHeight()/2)-(MainCanvas.boldFont.getHeight()<<1),getWidth(),MainCanvas.boldFont.getHeight()<<2,10, 10);
		g.setColor(0);
			g.drawString("Not supported in this mode",getWidth()/2-MainCanvas.boldFont.stringWidth("Not supported in this mode")/2,getHeight()/2-MainCanvas.boldFont.getHeight(),Graphics.TOP|Graphics.LEFT);
			g.drawString("Please turn into Normal mode",getWidth()/2-MainCanvas.boldFont.stringWidth("Please turn into Normal mode")/2,getHeight()/2,Graphics.TOP|Graphics.LEFT);	
			
		}
	   
	}

	public void refresh() {
		
		repaint();
	}
}
