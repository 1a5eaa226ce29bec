/*
 * Shows a three-entry menu (Continue, New Game, Back) over the game logo. When AdManager reports
 * ads enabled, the selection can also move past the entries onto two ad slots. keyPressed moves
 * selectedIndex, copies it into the AdManager focus flags and repaints. The select keys pass the
 * index to handleSelection, which rewrites the static state held by GameLevel, GameSettings, Stage
 * and Player and then switches the midlet to a new GameLevel, or returns to the controller's main
 * menu. sizeChanged can replace the whole paint with a "not supported" notice.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class MainMenuCanvas extends Canvas
{
	/**
	 * Indices 0 to 2 are the menu entries. With ads enabled, 3 stands for the first ad slot, 4 for
	 * the second, and -1 means nothing is highlighted yet.
	 */
	public int selectedIndex = 0;

	private String menuItems[] = { "Continue", "New Game", "Back" };
	private boolean unsupportedMode = false;

	/**
	 * Supplies the logo, the score screen and the midlet used to switch displays, and is shown
	 * again on Back.
	 */
	public MainCanvas controller;

	public GameLevel gameScreen;

	/**
	 * Set in the constructor and refreshed by sizeChanged; only the menu layout reads these, while
	 * the notice calls getWidth and getHeight directly.
	 */
	private int canvasHeight;

	private int canvasWidth;

	public MainMenuCanvas(MainCanvas controller) {
		setFullScreenMode(true);
		this.controller = controller;
		canvasHeight = getHeight();
		canvasWidth = getWidth();
		if (AdManager.isEnabled()) {
			// Starting at -1 leaves every button unhighlighted, so the first down press lands on
			// Continue and the first up press jumps to the lowest slot.
			this.selectedIndex = -1;
		}
		else {
			this.selectedIndex = 0;
		}
	}

	public void sizeChanged(int w,int h)
	{
		canvasWidth = w;
		canvasHeight = h;
		// The layout is kept when the width is 240 or the height is 320; any other size, for
		// example 320 by 240, sets the flag and paint shows the notice instead.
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
			System.out.println(">>>>>>>>>>>>>>>>>Enter in Submenu Paint called<<<<<<<<<<<<<<<<<<<<<<<");
			g.setFont(MainCanvas.boldFont);
			g.setColor(0, 191, 255);
			//-> Draw Logo
			controller.drawLogo(g);
			//-> Draw SubMenu Background
			Image menubg = Images.menuBackground;
			// The background is drawn 40 pixels shorter than its source and centred on the canvas.
			int scaleH = menubg.getHeight() - 40;
			Image scaleimage = MainCanvas.scaleImage(menubg, menubg.getWidth(),
					scaleH);
			g.drawImage(scaleimage, (canvasWidth / 2), (canvasHeight / 2),
					Graphics.HCENTER | Graphics.VCENTER);
			int textX = (canvasWidth / 2);
			// Centres the column of buttons: with a 320-high canvas and 40-pixel buttons, the
			// first centre is 160 - 3*40/2 + 15 = 115, and each later one moves down a button
			// height plus 1, giving 156 and 197.
			int textY = (canvasHeight / 2)
			- (menuItems.length * Images.button.getHeight() / 2) + 15;
			for (int index = 0; index < menuItems.length; index++) {
				int textW = MainCanvas.smallFont.stringWidth(menuItems[index]);
				g.setColor(0, 191, 255);
				if (index == selectedIndex) {
					g.drawImage(Images.selectedButton, textX, textY,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				else {
					g.drawImage(Images.button, textX, textY,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				g.setColor(255, 255, 255);
				// The label is centred using its smallFont width, and its top sits 7 pixels below
				// the top of its button.
				g.drawString(menuItems[index], textX - textW / 2, textY
						- Images.button.getHeight() / 2 + 7,
						Graphics.TOP | Graphics.LEFT
				);

				textY = Images.button.getHeight() + textY+1;

			}
			if (AdManager.isEnabled()) {
				// The clip is set to the whole canvas before the ad strip is painted.
				g
						.setClip(
								0,
								0,
								getWidth(),
								getHeight());
				AdPainter.draw(g, getWidth(), getHeight());
			}
		}
		else
		{
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			g.setFont(MainCanvas.boldFont);
			// A white band four bold-font heights tall is centred vertically; the first message
			// line starts one font height above centre and the second at centre.
			g
			.fillRoundRect(
					0,
					(getHeight() / 2)
					- (MainCanvas.boldFont.getHeight() << 1),
					getWidth(),
					MainCanvas.boldFont.getHeight() << 2,
					10, 10);
			g.setColor(0);
			g.drawString("Not supported in this mode",
					getWidth()
					/ 2
					- MainCanvas.boldFont
							.stringWidth("Not supported in this mode")
							/ 2,
							getHeight() / 2
							- MainCanvas.boldFont.getHeight(),
							Graphics.TOP | Graphics.LEFT);
			g
			.drawString(
					"Please turn into Normal mode",
					getWidth()
					/ 2
					- MainCanvas.boldFont
							.stringWidth("Please turn into Normal mode")
							/ 2, getHeight() / 2,
							Graphics.TOP | Graphics.LEFT);

		}
	}

	/**
	 * In unsupported mode no key has any effect, and no repaint is requested.
	 */
	public void keyPressed(int keyCode)
	{
		// -1 and -2 move up and down; -5, -6 and KEY_NUM5 select.
		if(!unsupportedMode){
			// with ads enabled, indices past the menu items focus the two ad slots
			switch (keyCode) {
			case -2: {
				if (AdManager.isEnabled()) {
					// Down from the last entry goes to the first ad slot if present, else the
					// second, else wraps to 0. From the first slot it goes to the second if
					// present, else wraps; from the second it always wraps. From -1 or any entry
					// it steps by one.
					if (selectedIndex == menuItems.length - 1) {
						if (AdManager.hasFirstAd()) {
							selectedIndex = menuItems.length;
						}
						else if (AdManager.hasSecondAd()) {
							selectedIndex = menuItems.length + 1;
						}
						else {
							selectedIndex = 0;
						}
					}
					else if (selectedIndex == menuItems.length) {
						if (AdManager.hasSecondAd()) {
							selectedIndex = menuItems.length + 1;
						}
						else {
							selectedIndex = 0;
						}
					}
					else if (selectedIndex == menuItems.length + 1) {
						selectedIndex = 0;
					}
					else {
						selectedIndex++;
					}
					// The focus flags follow the index: slot 4 focuses only the second ad, slot 3
					// only the first, and any other index clears both.
					if (selectedIndex == menuItems.length + 1) {
						AdManager.setSecondAdFocused(true);
						AdManager.setFirstAdFocused(false);
					}
					else if (selectedIndex == menuItems.length) {
						AdManager.setFirstAdFocused(true);
						AdManager.setSecondAdFocused(false);
					}
					else {
						AdManager.setSecondAdFocused(false);
						AdManager.setFirstAdFocused(false);
					}
				}
				else {
					if (selectedIndex == menuItems.length - 1) {
						selectedIndex = 0;
					}
					else {
						selectedIndex++;
					}

				}
				break;
			}
			case -1: {
				if (AdManager.isEnabled()) {
					// Up from -1 goes to the lowest slot present: 4, else 3, else entry 2. From 4
					// it goes to 3 if the first ad exists, else 2; from 3 it goes to 2. Otherwise
					// it steps back one, so up from 0 with ads enabled gives -1, and the next up
					// jumps to the bottom.
					if (selectedIndex < 0) {
						if (AdManager.hasSecondAd()) {
							selectedIndex = menuItems.length + 1;
						}
						else if (AdManager.hasFirstAd()) {
							selectedIndex = menuItems.length;
						}
						else {
							selectedIndex = menuItems.length - 1;
						}
					}
					else if (selectedIndex == menuItems.length + 1) {
						if (AdManager.hasFirstAd()) {
							selectedIndex = menuItems.length;
						}
						else {
							selectedIndex = menuItems.length - 1;
						}
					}
					else if (selectedIndex == menuItems.length) {
						selectedIndex = menuItems.length - 1;
					}
					else {
						selectedIndex--;
					}
					if (selectedIndex == menuItems.length + 1) {
						AdManager.setSecondAdFocused(true);
						AdManager.setFirstAdFocused(false);
					}
					else if (selectedIndex == menuItems.length) {
						AdManager.setFirstAdFocused(true);
						AdManager.setSecondAdFocused(false);
					}
					else {
						AdManager.setSecondAdFocused(false);
						AdManager.setFirstAdFocused(false);
					}
				}
				else {
					// Without ads the index wraps between 0 and 2 in both directions.
					if (selectedIndex == 0) {
						selectedIndex = menuItems.length - 1;
					}
					else {
						selectedIndex--;
					}
				}

				break;
			}
			case -6:
			case -5:
			case KEY_NUM5: {
				handleSelection(selectedIndex);
				break;
			}
			}
			repaint();
		}
	}

	/**
	 * The parameter hides the field of the same name; keyPressed passes the field's value.
	 */
	private void handleSelection(int selectedIndex) {

		// A focused ad is opened first, and the switch below still runs on the same key press.
		if (AdManager.isEnabled()) {
			if (AdManager.isBannerFocused()) {
				AdManager.openBanner();
			}
			else if (AdManager.isLinkFocused()) {
				AdManager.openLink();
			}
		}

		switch(selectedIndex)
		{

		case 0: {
			//Continue...
			if(GameLevel.currentLevel==1)
			{
				// Continue on level 1 starts like a new game, with 5 lives and score 0 instead of
				// the saved values.
				gameScreen = new GameLevel(this);
				resetNewGame();	
			}
			else if(GameLevel.currentLevel==2)
			{
				// Levels 2 to 5 rebuild the same state. They differ only in which level flags are
				// set and in speed (70, 75, 80, 85, i.e. 60 plus 5 times the level). Lives, score
				// and level start score come from ScoreScreen's saved values.
				gameScreen = new GameLevel(this);

				GameLevel.level2 = true;		
				GameLevel.level4 = GameLevel.level3 = GameLevel.level1 = GameLevel.level5 = false;
				GameLevel.currentLevel = 2;
				GameSettings.lives = ScoreScreen.savedLives;	
				GameSettings.levelStartScore = GameSettings.score = ScoreScreen.savedScore;					
				GameSettings.elapsedTime = 0;
				GameSettings.speed = 70;
				Stage.level2 = true;
				Stage.level1 = Stage.level3 = Stage.level4 = Stage.level5 = false;
				GameLevel.needsUpdate = true;
				gameScreen.background .image = null;
				gameScreen.map.tiles = null;
				Player.y = Player.x = 0;

				GameLevel.upOpened = false;
				GameLevel.enemyCount = GameLevel.killCount = 0;
				GameLevel.firstEnemyPending = true;
				GameLevel.enemyBulletFiring = false;
				Player.frame = 0;
				GameLevel.gameOver = false;
				GameLevel.tickCount = GameLevel.frameCount = 0;
				GameLevel.shotCount = 0;

				if(gameScreen.map.tiles!=null)
					gameScreen.map.tiles=null;				

				// The map index is zero-based, so level 2 loads map 1.
				gameScreen.map.load(GameLevel.currentLevel-1);	
			}
			else if(GameLevel.currentLevel==3)
			{
				gameScreen = new GameLevel(this);

				GameLevel.level3 = true;		
				GameLevel.level4 = GameLevel.level1 = GameLevel.level5 = GameLevel.level2 = false;
				GameLevel.currentLevel = 3;
				GameSettings.lives = ScoreScreen.savedLives;	
				GameSettings.levelStartScore = GameSettings.score = ScoreScreen.savedScore;					
				GameSettings.elapsedTime = 0;
				GameSettings.speed = 75;
				Stage.level3 = true;
				Stage.level5 = Stage.level4 = Stage.level1 = Stage.level2 = false;
				GameLevel.needsUpdate = true;
				gameScreen.background .image = null;
				gameScreen.map.tiles = null;
				Player.y = Player.x = 0;

				GameLevel.upOpened = false;
				GameLevel.enemyCount = GameLevel.killCount = 0;
				GameLevel.firstEnemyPending = true;
				GameLevel.enemyBulletFiring = false;
				Player.frame = 0;
				GameLevel.gameOver = false;
				GameLevel.tickCount = GameLevel.frameCount = 0;
				GameLevel.shotCount = 0;
				if(gameScreen.map.tiles!=null)
					gameScreen.map.tiles=null;				

				gameScreen.map.load(GameLevel.currentLevel-1);
			}
			else if(GameLevel.currentLevel==4)
			{
				gameScreen = new GameLevel(this);


				GameLevel.level4 = true;		
				GameLevel.level1 = GameLevel.level3 = GameLevel.level2 = GameLevel.level5= false;
				GameLevel.currentLevel = 4;
				GameSettings.lives = ScoreScreen.savedLives;	
				GameSettings.levelStartScore = GameSettings.score = ScoreScreen.savedScore;					
				GameSettings.elapsedTime = 0;
				GameSettings.speed = 80;
				Stage.level4 = true;
				Stage.level3 = Stage.level5 = Stage.level1 = Stage.level2 = false;
				GameLevel.needsUpdate = true;
				gameScreen.background .image = null;
				gameScreen.map.tiles = null;
				Player.y = Player.x = 0;

				GameLevel.upOpened = false;
				GameLevel.enemyCount = GameLevel.killCount = 0;
				GameLevel.enemyBulletFiring = false;
				GameLevel.firstEnemyPending = true;
				Player.frame = 0;
				GameLevel.gameOver = false;
				GameLevel.tickCount = GameLevel.frameCount = 0;
				GameLevel.shotCount = 0;
				if(gameScreen.map.tiles!=null)
					gameScreen.map.tiles=null;				

				gameScreen.map.load(GameLevel.currentLevel-1);
			}
			else if(GameLevel.currentLevel==5)
			{
				gameScreen = new GameLevel(this);


				GameLevel.level5 = true;		
				GameLevel.level2 = GameLevel.level3 = GameLevel.level4 = GameLevel.level1= false;
				GameLevel.currentLevel = 5;
				GameSettings.lives = ScoreScreen.savedLives;	
				GameSettings.levelStartScore = GameSettings.score = ScoreScreen.savedScore;					
				GameSettings.elapsedTime = 0;
				GameSettings.speed = 85;
				Stage.level5 = true;
				Stage.level4 = Stage.level3 = Stage.level1 = Stage.level2 =  false;
				GameLevel.needsUpdate = true;
				gameScreen.background .image = null;
				gameScreen.map.tiles = null;
				Player.y = Player.x = 0;

				GameLevel.upOpened = false;
				GameLevel.enemyCount = GameLevel.killCount = 0;
				GameLevel.firstEnemyPending = true;
				GameLevel.enemyBulletFiring = false;
				Player.frame = 0;
				GameLevel.gameOver = false;
				GameLevel.tickCount = GameLevel.frameCount = 0;
				GameLevel.shotCount = 0;
				if(gameScreen.map.tiles!=null)
					gameScreen.map.tiles=null;				

				gameScreen.map.load(GameLevel.currentLevel-1);
			}
			// Runs after whichever level branch matched, once the static state above is in place.
			controller.host.midlet.setScreen(gameScreen);
			if (AdManager.isEnabled()) {
				if (!AdManager.hasSecondAd()) {
				}
				else {
					AdManager.setSecondAdFocused(true);
				}
			}
			break;
		}
		case 1: {
			//New Game...
			gameScreen = new GameLevel(this);
			resetNewGame();
			// Only New Game writes to the score screen here; the Continue branches only read
			// ScoreScreen's saved values.
			controller.scoreScreen.save(1, 0, 0);
			controller.host.midlet.setScreen(gameScreen);
			if (AdManager.isEnabled()) {
				if (!AdManager.hasSecondAd()) {
				}
				else {
					AdManager.setSecondAdFocused(true);
				}
			}
			break;

		}
		case 2: {
			//back...
			controller.createMainMenu();
			controller.host.midlet.setScreen(controller);
			if (AdManager.isEnabled()) {
				controller.selectionIndex = -1;
				AdManager.setSecondAdFocused(true);
			}
			else {
				controller.selectionIndex = 0;
			}
			break;
		}
		}
	}

	/**
	 * Puts the shared flags and counters into level-1 starting state: 5 lives, score 0, speed 65,
	 * player at the origin on frame 0, counters zeroed and map tiles cleared. Unlike the Continue
	 * branches for levels 2 to 5, it loads no map.
	 */
	public void resetNewGame() {
		GameLevel.level1 = true;
		GameLevel.level4 = GameLevel.level3 = GameLevel.level2 = GameLevel.level5 = false;
		GameLevel.currentLevel = 1;
		GameSettings.lives = 5;
		GameSettings.score = GameSettings.levelStartScore = 0;
		GameSettings.elapsedTime = 0;
		GameSettings.speed = 65;
		Stage.level1 = true;
		Stage.level2 = Stage.level3 = Stage.level4 = Stage.level5 = false;
		GameLevel.needsUpdate = true;
		GameLevel.tickCount = GameLevel.frameCount = 0;
		GameLevel.shotCount = 0;
		GameLevel.upOpened = false;
		GameLevel.enemyCount = GameLevel.killCount = 0;
		GameLevel.enemyBulletFiring = false;
		GameLevel.firstEnemyPending = true;
		Player.y = Player.x = 0;
		gameScreen.map.tiles = null;
		Player.frame = 0;
		GameLevel.gameOver = false;

		if (gameScreen.map.tiles != null) {
			gameScreen.map.tiles = null;
		}
	}
}
