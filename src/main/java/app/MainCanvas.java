/*
 * Runs the main menu screen of a MIDlet. The menu's item list depends on three AdManager flags:
 * ads enabled, an extra item present, and whether ads can be removed. The menu is drawn with an ad
 * overlay, and on key codes -5 or -6 the selected index is mapped to an action: start or resume
 * the game, scores, the extra item, remove ads, about, help or exit. The SplashCanvas constructor
 * sets up fonts, scaled menu images and child screens, and createMainMenu must then be called to
 * fill the menu, set GameLevel.topOffset and start the repaint timer. createMainMenu records two
 * flags, hasExtraOption and hasAdsOption, which choose the index table keyPressed uses, so the
 * label order and those tables must change together.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class MainCanvas extends Canvas
{
    /**
     * Public index that keyPressed only prints next to menu.selectedIndex; this class never reads
     * it for dispatch or changes it.
     */
    public int selectionIndex = 0;

    /**
     * Labels built by createMainMenu; their order must match the index-to-action table keyPressed
     * picks for the same flag pair.
     */
    private String[] menuItems;
    
    /**
     * Taken in the constructor after full-screen mode is set, and used to size the menu item
     * images.
     */
    private int screenWidth;

    public SplashCanvas host;

    /**
     * MainMenuCanvas created by the constructor; startGame either shows it to resume a saved game
     * or replaces its gameScreen for a new one.
     */
    private MainMenuCanvas gameHolder;
    
    /**
     * Set by sizeChanged; while true, paint draws only the not-supported message and keyPressed
     * ignores every key.
     */
    private boolean unsupportedMode = false;
    /**
     * designWidth and designHeight are used only by drawLogo, so the logo is centred on a fixed
     * 240 by 320 layout, at (120, 160), whatever the real canvas size.
     */
    private int designWidth = 240;
    private int designHeight = 320;

    /**
     * Counts tick calls; with ads enabled it resets to 0 each time it reaches
     * AdManager.getRefreshTicks().
     */
    private int tickCount = 0; 
    
    /**
     * iconWidth and iconHeight are static, set in the constructor, and are the target size for
     * both menu item images.
     */
    private static int iconWidth;
    private static int iconHeight;

    /**
     * Passes host and this canvas to a new GameLevel without keeping the result; this constructor
     * does not build the menu, fonts or child screens that the SplashCanvas constructor sets up.
     */
    public MainCanvas()
    {
        new GameLevel(host, this);
    }
    
    // Nearest-neighbour scaling to the given size
    static Image scaleImage(Image src, int destWidth, int destHeight) 
    {
    	// A null source gives a blank image of the requested size instead of an exception.
    	if (src == null) 
    	{
            return Image.createImage(destWidth, destHeight);
        }
        
        int sourceWidth = src.getWidth();
        int sourceHeight = src.getHeight();
        // When the size already matches, the same Image object is returned with no copy made.
        if ((sourceWidth != destWidth) || (sourceHeight != destHeight)) 
        {
            // Reads every source ARGB pixel into one row-major array, with the scanline length
            // equal to the source width.
            int[] rgbDataSrc = new int[sourceWidth * sourceHeight];
            src.getRGB(rgbDataSrc, 0, src.getWidth(), 0, 0, sourceWidth, sourceHeight);
            int[] rgbDataDst = new int[destWidth * destHeight];
            int yDstOffset = 0;
            for (int y = 0; y < destHeight; y++) 
            {
                // Source row is y * sourceHeight / destHeight using integer division; e.g. a
                // source 100 high scaled to 35 maps y = 34 to row 34 * 100 / 35 = 97, then times
                // the width gives that row's start.
                int ySrcOffset = (y * sourceHeight / destHeight) * src.getWidth();
                int xDst = yDstOffset;
                for (int x = 0; x < destWidth; x++) 
                {
                    // Source column uses the same rule; e.g. a source 200 wide scaled to 216 maps
                    // x = 215 to 215 * 200 / 216 = 199, which stays inside the row.
                    int xSrc = ySrcOffset + (x * sourceWidth / destWidth);
                    rgbDataDst[xDst++] = rgbDataSrc[xSrc];
                }
                // Moves the write position to the start of the next destination row.
                yDstOffset += destWidth;
            }
            // Passing true keeps the alpha channel, so transparent pixels stay transparent after
            // scaling.
            return Image.createRGBImage(rgbDataDst, destWidth, destHeight, true);
        }

        return src;
    }

    /**
     * Called by the platform when the canvas size changes; it compares the new size with the 240
     * by 320 layout, sets unsupportedMode, and repaints so paint switches between the menu and the
     * message.
     */
    public final void sizeChanged(int w, int h)
    {
        if(w != 240 && h != 320)
        {
            unsupportedMode = true;
        }
        else
        {
            unsupportedMode = false;
        }
        
        repaint();
    }

    /**
     * Stops the repaint timer only when ads are enabled; with ads disabled this does nothing.
     */
    public final void hideNotify()
    {
       if (AdManager.isEnabled() == true )
       {
		   stopTimer();	 
       }		      	  
    }
   
    /**
     * Restarts the repaint timer only when ads are enabled; startTimer creates no second timer if
     * one is already running.
     */
    public final void showNotify()
    {
    	if (AdManager.isEnabled() == true)
        {
		   startTimer();
        }
    }        
    
    /**
     * In normal mode the menu is drawn first and the ad overlay last, so the ads sit on top of the
     * menu.
     */
    public final void paint(Graphics g)
    {
    	if(unsupportedMode == false)
    	{
		        menu.draw(g);	
		        // Resets the clip to the whole canvas so a clip left by menu drawing cannot cut
		        // off the ad overlay.
		        g.setClip(0, 0, getWidth(), getHeight()); 
		        // Gives AdManager the canvas size and the values 3 and height minus 3 before
		        // AdPainter draws with the same size.
		        AdManager.setAdArea(this.getWidth(),this.getHeight(),3,this.getHeight() - 3);
		        AdPainter.draw(g, getWidth(), getHeight());
		        
    	}
        else
        {
	        	// Not-supported mode: fills the screen black, then draws a white rounded box with
	        	// two black text lines in it.
	        	g.setColor(0,0,0);
	            g.fillRect(0, 0, getWidth(), getHeight());
	            g.setColor(255,255,255);
	            g.setFont(boldFont);
	            // The box is four bold-font heights tall and centred vertically; e.g. with a
	            // 14-pixel font on a 320-high screen it starts at 160 - 28 = 132 and is 56 high.
	            g.fillRoundRect(0, (getHeight()/2)-(boldFont.getHeight()<<1),getWidth(),boldFont.getHeight()<<2,10,10);
	            g.setColor(0,0,0);
	            // The anchor is TOP|LEFT, so x is the left edge of the text, which is why half the
	            // string width is subtracted.
	            g.drawString("Not supported in this mode", (getWidth()/2)-(boldFont.stringWidth("Not supported in this mode")/2), (getHeight()/2)-(boldFont.getHeight()), Graphics.TOP | Graphics.LEFT);
	            // The second line starts at the vertical middle, one font height below the first
	            // line, which starts at height / 2 - fontHeight.
	            g.drawString("Please turn into Normal mode", (getWidth()/2)-(boldFont.stringWidth("Please turn into Normal mode")/2), (getHeight()/2), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Centres the logo on the design size, not on getWidth and getHeight.
     */
    public final void drawLogo(Graphics g)
    {
        g.drawImage(Images.logo, designWidth / 2, designHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * All key handling is skipped in unsupported mode, including the call to menu.handleKey.
     */
    public final void keyPressed(int keyCode)
    {
    	if(unsupportedMode == false)
    	{
		        // Key codes -5 and -6 both trigger the focused-ad check, the menu action and
		        // stopping the timer.
		        if (keyCode == -5 || keyCode == -6) 
		        {
		        	// index is read only for the log line below.
		        	int index = menu.selectedIndex;
				    
				    // A focused top or bottom ad is opened first, and the menu action for the
				    // selected index still runs afterwards on the same key press.
				    if(AdManager.isEnabled() == true )
				    {
				    	System.out.println("........................Check there...........................");
				    	if(AdManager.isTopAdFocused() == true )
					    {
					    	if(AdManager.hasTopAd() == true )
					    	{
					    		System.out.println("----------TOP ADD HIT----------");
					    		AdManager.openTopAd();
					    	}
					    }
					    else if(AdManager.isBottomAdFocused() == true )
					    {
					    	if(AdManager.hasBottomAd() == true )
					    	{
					    		System.out.println("----------BOTTOM ADD HIT----------");
					    		AdManager.openBottomAd();			    		
					    	}
					    }
				    }
				   
				    	System.out.println(".........................start ok key pressed   index............................"+index);
				    	System.out.println(".........................start ok key pressed   selectionIndex............................"+selectionIndex);				    	
				    
				    // The enabled and disabled branches hold the same four tables; each one is
				    // chosen by hasExtraOption and hasAdsOption as createMainMenu set them.
				    if(AdManager.isEnabled() == true )
				    { 
				    	if(hasExtraOption == false)
					    {
					    	if(hasAdsOption == true)
						    {
				    		System.out.println("...................Ok Keyy Pressed  1..........");
			    			 	// Table for no extra item with Remove Ads: 0 Start, 1 Score, 2
			    			 	// Remove Ads, 3 About, 4 Help, 5 Exit.
			    			 	if(menu.selectedIndex == 0)
				                {
		                        //START		                    
		                        	startGame();
				                }
				                else if (menu.selectedIndex == 1)
				                {
		                        // SCORE
		                        	showScores();
				                }
				                else if (menu.selectedIndex == 2)
				                {
		                         // Remove Ads
		                        	host.midlet.removeAds();
				                }
				                else if (menu.selectedIndex == 3)
				                {
		                        	host.midlet.showAbout();
				                }
				                else if (menu.selectedIndex == 4)
				                {
		                        	showInfo();
				                }
				                else if (menu.selectedIndex == 5)
				                {
		                        // Exit
				                	if(AdManager.isEnabled() == true )
								    {
				                		// Exit shows AdManager's exit screen through AdManager
				                		// when ads are enabled, or sets it directly on the display
				                		// otherwise.
				                		AdManager.showScreen(AdManager.getExitScreen());
								    }
								    else
								    {
								    	host.midlet.display.setCurrent(AdManager.getExitScreen());
								    }
				                }
			    			 }
						    else if(hasAdsOption == false)
						    {
						        	System.out.println("...................Ok Keyy Pressed  2..........");
					    			 	// Table for no extra item and no Remove Ads: 0 Start, 1
					    			 	// Score, 2 About, 3 Help, 4 Exit.
					    			 	if(menu.selectedIndex == 0)
						                {
				                        //START		                    
				                        	startGame();
						                }
						                else if (menu.selectedIndex == 1)
						                {
				                        // SCORE
				                        	showScores();
						                }
						                else if (menu.selectedIndex == 2)
						                {
				                        	host.midlet.showAbout();
						                }
						                else if (menu.selectedIndex == 3)
						                {
				                        	showInfo();
						                }
						                else if (menu.selectedIndex == 4)
						                {
				                        // Exit
						                	if(AdManager.isEnabled() == true )
										    {
						                		AdManager.showScreen(AdManager.getExitScreen());
										    }
										    else
										    {
										    	host.midlet.display.setCurrent(AdManager.getExitScreen());
										    }
						                }
						    }
					    }
						else if(hasExtraOption == true)
					    {
					    	if(hasAdsOption == true)
						    {
				    				System.out.println("...................Ok Keyy Pressed  3..........");
				    			 	// Table with the extra item and Remove Ads: 0 Start, 1 Score,
				    			 	// 2 extra item, 3 Remove Ads, 4 About, 5 Help, 6 Exit.
				    			 	if(menu.selectedIndex == 0)
					                {
			                        //START		                    
			                        	startGame();
					                }
					                else if (menu.selectedIndex == 1)
					                {
			                        // SCORE
			                        	showScores(); 
					                }
					                else if (menu.selectedIndex == 2)
					                {
										  // Index 2 is the extra item whenever hasExtraOption is
										  // true, which matches createMainMenu inserting
										  // getExtraItemLabel at position 2.
										  AdManager.openExtraItem();
					                }
					                else if (menu.selectedIndex == 3)
					                {
			                         // Remove Ads
			                        	host.midlet.removeAds();
					                }	
					                else if (menu.selectedIndex == 4)
					                {
					                	host.midlet.showAbout();
					                }
					                else if (menu.selectedIndex == 5)
					                {
			                        	showInfo();
					                }
					                else if (menu.selectedIndex == 6)
					                {
			                        // Exit
					                	if(AdManager.isEnabled() == true )
									    {
					                		AdManager.showScreen(AdManager.getExitScreen());
									    }
									    else
									    {
									    	host.midlet.display.setCurrent(AdManager.getExitScreen());
									    }
					                }
				    			 }
							    else if(hasAdsOption == false)
							    {
							        	System.out.println("...................Ok Keyy Pressed  4..........");
						    			 	// Table with the extra item but no Remove Ads: 0
						    			 	// Start, 1 Score, 2 extra item, 3 About, 4 Help, 5
						    			 	// Exit.
						    			 	if(menu.selectedIndex == 0)
							                {
					                        //START		                    
					                        	startGame();
							                }
							                else if (menu.selectedIndex == 1)
							                {
					                        // SCORE
					                        	showScores();
							                }
							                else if (menu.selectedIndex == 2)
							                {
												  AdManager.openExtraItem();
							                }
							                else if (menu.selectedIndex == 3)
							                {
					                        	host.midlet.showAbout();
							                }
							                else if (menu.selectedIndex == 4)
							                {
					                        	showInfo();
							                }
							                else if (menu.selectedIndex == 5)
							                {
					                        // Exit
							                	if(AdManager.isEnabled() == true )
											    {
							                		AdManager.showScreen(AdManager.getExitScreen());
											    }
											    else
											    {
											    	host.midlet.display.setCurrent(AdManager.getExitScreen());
											    }
							                }
							    }	    	
					    }
				    	
				    }
				    
				    else if( AdManager.isEnabled()==false )
				    {
				    	// The ads-disabled side repeats the same four tables, so a change to one
				    	// side must be mirrored on the other.
				    	if(hasExtraOption == false)
					    {
					    	if(hasAdsOption == true)
						    {
				    		System.out.println("...................Ok Keyy Pressed  5..........");
			    			 	if(menu.selectedIndex == 0)
				                {
		                        //START		                    
		                        	startGame();
				                }
				                else if (menu.selectedIndex == 1)
				                {
		                        // SCORE
		                        	showScores();
				                }
				                else if (menu.selectedIndex == 2)
				                {
		                         // Remove Ads
		                        	host.midlet.removeAds();
				                }
				                else if (menu.selectedIndex == 3)
				                {
		                        	host.midlet.showAbout();
				                }
				                else if (menu.selectedIndex == 4)
				                {
		                        	showInfo();
				                }
				                else if (menu.selectedIndex == 5)
				                {
		                        // Exit
				                	if(AdManager.isEnabled() == true )
								    {
				                		AdManager.showScreen(AdManager.getExitScreen());
								    }
								    else
								    {
								    	host.midlet.display.setCurrent(AdManager.getExitScreen());
								    }
				                }
			    			 }
						    else if(hasAdsOption == false)
						    {
						        	System.out.println("...................Ok Keyy Pressed  6..........");
					    			 	if(menu.selectedIndex == 0)
						                {
				                        //START		                    
				                        	startGame();
						                }
						                else if (menu.selectedIndex == 1)
						                {
				                        // SCORE
				                        	showScores();
						                }
						                else if (menu.selectedIndex == 2)
						                {
				                        	host.midlet.showAbout();
						                }
						                else if (menu.selectedIndex == 3)
						                {
				                        	showInfo();
						                }
						                else if (menu.selectedIndex == 4)
						                {
				                        // Exit
						                	if(AdManager.isEnabled() == true )
										    {
						                		AdManager.showScreen(AdManager.getExitScreen());
										    }
										    else
										    {
										    	host.midlet.display.setCurrent(AdManager.getExitScreen());
										    }
						                }
						    }
					    }
						else if(hasExtraOption == true)
					    {
					    	if(hasAdsOption == true)
						    {
				    				System.out.println("...................Ok Keyy Pressed  7..........");
				    			 	if(menu.selectedIndex == 0)
					                {
			                        //START		                    
			                        	startGame();
					                }
					                else if (menu.selectedIndex == 1)
					                {
			                        // SCORE
			                        	showScores(); 
					                }
					                else if (menu.selectedIndex == 2)
					                {
										  AdManager.openExtraItem();
					                }
					                else if (menu.selectedIndex == 3)
					                {
			                         // Remove Ads
			                        	host.midlet.removeAds();
					                }	
					                else if (menu.selectedIndex == 4)
					                {
					                	host.midlet.showAbout();
					                }
					                else if (menu.selectedIndex == 5)
					                {
			                        	showInfo();
					                }
					                else if (menu.selectedIndex == 6)
					                {
			                        // Exit
					                	if(AdManager.isEnabled() == true )
									    {
					                		AdManager.showScreen(AdManager.getExitScreen());
									    }
									    else
									    {
									    	host.midlet.display.setCurrent(AdManager.getExitScreen());
									    }
					                }
				    			 }
							    else if(hasAdsOption == false)
							    {
							        	System.out.println("...................Ok Keyy Pressed  8..........");
						    			 	if(menu.selectedIndex == 0)
							                {
					                        //START		                    
					                        	startGame();
							                }
							                else if (menu.selectedIndex == 1)
							                {
					                        // SCORE
					                        	showScores();
							                }
							                else if (menu.selectedIndex == 2)
							                {
												  AdManager.openExtraItem();
							                }
							                else if (menu.selectedIndex == 3)
							                {
					                        	host.midlet.showAbout();
							                }
							                else if (menu.selectedIndex == 4)
							                {
					                        	showInfo();
							                }
							                else if (menu.selectedIndex == 5)
							                {
					                        // Exit
							                	if(AdManager.isEnabled() == true )
											    {
							                		AdManager.showScreen(AdManager.getExitScreen());
											    }
											    else
											    {
											    	host.midlet.display.setCurrent(AdManager.getExitScreen());
											    }
							                }
							    }	    	
					    }
				    }
				    			   				    
				    System.out.println("........................Check there...........................");
		            // The repaint timer is stopped after every -5 or -6 press, whatever action
		            // ran; createMainMenu or showNotify with ads enabled starts it again.
		            stopTimer();		            
		        }
		        
		        // The menu still receives the key after any dispatch above, then the canvas
		        // repaints.
		        menu.handleKey(keyCode); 
		        repaint();
		    } 
    }

	private void startGame()
    {
	  // Tells AdManager the screen is changing before another screen is shown.
	  if (AdManager.isEnabled() == true)
	  {
		 AdManager.setScreenChanged(true);      		
	  }
      // Loads stored progress into ScoreScreen's static fields, which the resume test reads next.
      scoreScreen.load();
      
      // Resumes only when both the saved score is above 0 and the saved level is above 1; e.g. a
      // saved score of 0 at level 3 starts a new game.
      if(ScoreScreen.savedScore > 0 && ScoreScreen.savedLevel > 1)
      {
    	  // A saved game exists: resume it
    	  GameLevel.currentLevel = ScoreScreen.savedLevel;
		  // The saved score and lives go into GameSettings' static fields before gameHolder is
		  // shown.
		  GameSettings.score = ScoreScreen.savedScore;
		  GameSettings.lives = ScoreScreen.savedLives;
	
		  // The holder's selected index starts at -1 with ads enabled and at 0 without.
		  if (AdManager.isEnabled() == true )
		  {
			  gameHolder.selectedIndex = -1;
		  }
		  else
    	  {
			  gameHolder.selectedIndex = 0;
    	  }	 
    	  host.midlet.setScreen(gameHolder);    	  
      }      
      else
      {
    	    // Before a new game, the old level's ball array and bonus array are cleared; each
    	    // reference in the chain is checked, since there may be no earlier level.
    	    if (gameHolder != null && gameHolder.gameScreen != null
    	        && gameHolder.gameScreen.ballManager != null)
    	    {
    	        gameHolder.gameScreen.ballManager.balls = null;
    	        if (gameHolder.gameScreen.bonusManager != null)
    	        {
    	            gameHolder.gameScreen.bonusManager.bonuses = null;
    	        }
    	    }
    	    // A fresh GameLevel replaces the holder's game screen, so each new game starts from a
    	    // new level object.
    	    gameHolder.gameScreen = new GameLevel(gameHolder);
    	    // Overwrites the stored progress with 1, 0, 0 before the holder is reset.
    	    scoreScreen.save(1, 0, 0);
    	    gameHolder.resetNewGame();
    	    if(AdManager.isEnabled() == true ){
    	    	// With ads enabled the level is shown through AdManager; otherwise the midlet sets
    	    	// it as the screen directly.
    	    	AdManager.showCanvas(gameHolder.gameScreen);
    	    }else
    	    {
    	    	host.midlet.setScreen(gameHolder.gameScreen);
    	    }
      }
        // After either path, the screen-changed flag is set again only when a top ad is present.
        if (AdManager.isEnabled() == true )
    	{
		  	if(AdManager.hasTopAd() == true)
		  	{
		  		AdManager.setScreenChanged(true);
		  	} 
    	}
    }	   	
	
	/**
	 * Resets ScrollTextBox's static thumb and scroll offsets so the help text opens at its top,
	 * then fills and shows the info screen.
	 */
	private void showInfo()
	{
	        ScrollTextBox.thumbOffset = 0;
	        ScrollTextBox.scrollOffset = 0;
	        String info = "Image Unveiler Nature1 is an Application / Game where you need to work your way to check out the Amazing Covered Image. It has a very simple rule: Clear the covered Picture to get the Image  >       > -   Avoid the Killer moving balls to save your life.   > -   To make the picture clear, you need to cut the covered image into sections with the help of 2, 4, 6, 8 or Up, Down, Left, & Right keys.   > -   Use Right soft key to Pause & to Continue the game.   > -   There are both Bonuses and Killer baits, so be careful while clearing the image.  >        > -   There are five levels & each level contains a different image.   > -   The Killer moving Balls get more intensive with each increasing level.  >      > -   The first two levels may be a cakewalk with a retreat, but the last three will force you to move strategically and to act very fast...";
	        
	  	  if (AdManager.isEnabled() == true)
	  	  {
	  		  AdManager.setScreenChanged(true );
	  	  }
	        // The text is set before the screen is shown, so the first paint already has it.
	        infoScreen.setText(info);		  
	        host.midlet.setScreen(infoScreen);
	}
	
	/**
	 * Shows the ScoreScreen built in the constructor, flagging the screen change to AdManager
	 * first when ads are enabled.
	 */
	private void showScores()
	{
		  if (AdManager.isEnabled() == true )
    	  {
    		 AdManager.setScreenChanged(true );
    	  }
        host.midlet.setScreen(scoreScreen);
	}

    /**
     * Created first in the SplashCanvas constructor; createMainMenu fills it, paint draws it and
     * keyPressed reads its selectedIndex.
     */
    private Menu menu;
    
    /**
     * smallFont and boldFont are static and set by the SplashCanvas constructor; paint uses
     * boldFont for the not-supported message.
     */
    public static Font smallFont;
    public static Font boldFont;
    private InfoScreen infoScreen;
    public  ScoreScreen scoreScreen;
    
    /**
     * Null whenever no repaint timer is running; startTimer and stopTimer keep to that, so at most
     * one timer exists.
     */
    private Timer timer;

    /**
     * Both flags stay false until createMainMenu sets them, and keyPressed uses them to pick the
     * index table.
     */
    private boolean hasExtraOption;
    private boolean hasAdsOption;
    
    /**
     * Builds one of four label lists from hasExtraItem and canRemoveAds; the enabled and disabled
     * branches build the same lists. The extra label always sits at index 2, with Remove Ads after
     * it when present.
     */
    public final void createMainMenu()
    {   
    	System.out.println("....................Create Main Menu get Called.......................");
	try 
	{
		if (AdManager.isEnabled() == true)
		{
			if (AdManager.hasExtraItem() == false)
		   	{
				if(AdManager.canRemoveAds() == true)
				{
					hasExtraOption  = false;
					hasAdsOption  = true;
					System.out.println("111111111111111111111");
					
					menuItems = new String[] {
			                "Start", "Score", "Remove Ads", "About", "Help", "Exit"
			            }; 				
					
					System.out.println("OK---- 1--------------");
					// Each list is passed to menu.setup with a single space for the other three
					// arguments.
					menu.setup(" ", menuItems, " ", " ");
				}
				else if(AdManager.canRemoveAds() == false)
				{
					hasExtraOption = false;
					hasAdsOption = false;
					System.out.println("2222222222222222222222");
					menuItems = new String[] 
					{
			                "Start", "Score", "About", "Help", "Exit"
			        }; 
					System.out.println("OK--- 2--------------");
					menu.setup(" ", menuItems, " ", " ");
				}               	
		   	}
	    	 else if (AdManager.hasExtraItem() == true)
	    	 {
	    		 if(AdManager.canRemoveAds() == true)
					{
	    			 	hasExtraOption = true;
	    				hasAdsOption = true;
	    				System.out.println("3333333333333333333333333333333");
	    				menuItems = new String[] {
			                "Start", "Score", AdManager.getExtraItemLabel(), "Remove Ads", "About", "Help", "Exit"
			            }; 
	    				
	    				System.out.println("OK--- 3--------------");
	    				menu.setup(" ", menuItems, " ", " ");
					}
					else if(AdManager.canRemoveAds() == false)
					{
						hasExtraOption = true;
						hasAdsOption = false;
						System.out.println("444444444444444444444444");
						menuItems = new String[]  
							{
				                "Start", "Score", AdManager.getExtraItemLabel(), "About", "Help", "Exit"
				            }; 
						
						System.out.println("OK--- 4--------------");
						menu.setup(" ", menuItems, " ", " ");
					} 
	    	 }	    	
		}
		else if (AdManager.isEnabled() == false)
		{
			if (AdManager.hasExtraItem() == false)
		   	{
				if(AdManager.canRemoveAds() == true)
				{
					hasExtraOption  = false;
					hasAdsOption  = true;
					System.out.println("555555555555555555555555");
					
					menuItems = new String[] {
			                "Start", "Score", "Remove Ads", "About", "Help", "Exit"
			            }; 				
					
					System.out.println("OK---- 1--------------");
					menu.setup(" ", menuItems, " ", " ");
				}
				else if(AdManager.canRemoveAds() == false)
				{
					hasExtraOption = false;
					hasAdsOption = false;
					System.out.println("666666666666666666666666");
					menuItems = new String[] 
					{
			                "Start", "Score", "About", "Help", "Exit"
			        }; 
					System.out.println("OK--- 2--------------");
					menu.setup(" ", menuItems, " ", " ");
				}               	
		   	}
	        else if (AdManager.hasExtraItem() == true)
	        {
	        	if(AdManager.canRemoveAds() == true)
				{
	        		hasExtraOption = true;
					hasAdsOption = true;
	        		System.out.println("77777777777777777777");
	        		menuItems = new String[] 
	        			{
		                "Start", "Score", AdManager.getExtraItemLabel(), "Remove Ads", "About", "Help", "Exit"
	        			}; 
	        	
	        		System.out.println("OK--- 3--------------");
	        		menu.setup(" ", menuItems, " ", " ");
				}
				else if(AdManager.canRemoveAds() == false)
				{
					hasExtraOption = true;
					hasAdsOption = false;
					System.out.println("888888888888888888888");
					menuItems = new String[] 
				{
	                "Start", "Score",AdManager.getExtraItemLabel(), "About", "Help", "Exit"
	            }; 
			
					menu.setup(" ", menuItems, " ", " ");
				}
	        }	         
		}			       
	}
	catch(Exception e)
	{
		e.printStackTrace();
		System.out.println("..............Error in CreateMenu....................");	
	}
	// Sets the static GameLevel.topOffset to 32 with ads enabled and to 4 without.
	if(AdManager.isEnabled() == true)
	{
		GameLevel.topOffset = 32;
	}
	else
		{
				GameLevel.topOffset = 4;
		}
		// createMainMenu always ends by starting the repaint timer; the call does nothing if a
		// timer already exists.
		startTimer();
    }	

    public MainCanvas ( SplashCanvas appc)
    {
        // menu is created before anything else so createMainMenu and paint always find it.
        menu = new Menu();
        host = appc;
        // Full-screen mode is set before getWidth and getHeight, so the sizes read next are taken
        // after the switch.
        setFullScreenMode(true);
        
        screenWidth = getWidth();
        int screenHeight = getHeight();
       
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        // Worked example on 240 by 320: icons are 240 - 24 = 216 wide and 320 * 11 / 100 = 35
        // high.
        iconWidth = screenWidth - screenWidth/10;
        iconHeight = screenHeight*11/100;

        // A scaling failure is swallowed, and the images keep whatever value they had.
        try
        {
            Images.menuItemImage = scaleImage(Images.menuItemImage, iconWidth, iconHeight);
            Images.menuItemFocusImage = scaleImage(Images.menuItemFocusImage, iconWidth, iconHeight);
        }
        catch(Exception e)
        {
        }

        // The holder, the info screen and the score screen each get this canvas; the
        // MenuController is also created with it, and no reference to it is kept here.
        gameHolder = new MainMenuCanvas(this);
        
        infoScreen = new InfoScreen(this);
        scoreScreen = new ScoreScreen(this);               
        new MenuController(this);
    }  

    private void stopTimer()
    {
        // Cancels the timer and nulls it, because a cancelled java.util.Timer cannot be scheduled
        // again and startTimer only creates a timer when the field is null.
        if(timer != null)
        {
		  timer.cancel(); 
		  timer = null;
        }
    }

    /**
     * Called by createMainMenu and by showNotify when ads are enabled.
     */
    public final void startTimer()
    {
     System.out.println("?????????????????TIMER ONCE STARTTIMER>>>>>>>>>>>>>>>>>>>>>>>>>");
      if(timer == null)
      {
    	timer = new Timer();

   	  // The first repaint runs at once, then one every 1000 ms. A timer that is already running
   	  // keeps its one task.
   	  timer.schedule(new RepaintTask(this),0,1000); 
      }
    }

    public final void tick()
    {
       // With ads enabled, if getRefreshTicks returns 5, the fifth call hides the ad and resets
       // the count, so the sixth call counts from 1 again.
       tickCount ++;

       if( AdManager.isEnabled() == true )
       { 
    	   if(tickCount >= AdManager.getRefreshTicks()) 
           {
	            AdManager.setAdVisible(false);  
	            tickCount = 0;
           }
       } 

       // serviceRepaints makes the pending paint finish before tick returns, so each call leaves a
       // drawn frame.
       repaint();
       serviceRepaints();
    }    

}
