/*
 * Runs the game's menus as a set of 480x800 panels cut from one large background texture, with an
 * orthographic camera sliding between them. update reads a tap only when no slide is pending. It
 * subtracts globalX/globalY to get panel-relative coordinates, then either changes the popup state
 * or calls goToScreen. goToScreen moves globalX/globalY to the target panel at once and leaves the
 * remaining camera travel in moveX/moveY, which present uses up 20 pixels per frame while it draws
 * labels, popups and level stars. Picking a board and then a level, or starting the generated
 * mode, replaces this screen with a GameScreen built from an entry in GameManager's level lists.
 */
package com.evvodor.connectdots.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.evvodor.connectdots.IActivityRequestHandler;
import com.evvodor.connectdots.core.Assets;
import com.evvodor.connectdots.core.Game;
import com.evvodor.connectdots.core.GameManager;
import com.evvodor.connectdots.core.GameState;
import com.evvodor.connectdots.core.OverlapTester;
import com.evvodor.connectdots.generator.LevelGenerator;

import java.util.Map;
import java.util.Random;

/**
 * Panel layout as goToScreen moves it: both arcade board panels sit one panel right of the main
 * menu, the time bomb board panel one panel below it, and the generated-mode panel one panel left
 * of it. Each level grid sits one panel right of its board panel.
 */
public class MainMenuScreen extends Screen {
	// Active popup
	private int activePopup=0;
	/**
	 * When true, present outlines the touch areas, and a tap in the top-left area of the main menu
	 * runs the level pack generator.
	 */
	private boolean debug=false;
	// Main vars
	private int currentScreen=0;
	/**
	 * 1-based level picked on the grid, 1-30.
	 */
	private int currentLevel=0;
    /**
     * Camera travel still to go, in pixels, with the sign giving the direction. update ignores
     * taps until both moveX and moveY are zero.
     */
    int moveX=0;
    int moveY=0;
    /**
     * Both panel sizes are multiples of step, so moveX and moveY land on exactly zero. A
     * horizontal slide of 480 takes 24 frames and a vertical slide of 800 takes 40.
     */
    int step=20;
	/**
	 * Board size 5-10 picked on a board panel, or -1 while none is picked.
	 */
	int currentBoard=-1;
	/**
	 * Holds GAME_ARCADE_2, GAME_ARCADE_3 or GAME_TIME_BOMB once generateInfinitron has run.
	 */
	int infinitronBoard=0; // generated game mode
	/**
	 * May be null; every call on it below is guarded, but it is passed on to GameScreen as it is.
	 */
	IActivityRequestHandler admobHandler;
	OrthographicCamera guiCam;
    SpriteBatch batcher;
	// objects
    Rectangle boundsAdminGen;
    /**
     * Every bounds rectangle is given in its own panel's 480x800 frame, not in world coordinates.
     * Taps are compared only after globalX/globalY are subtracted.
     */
    Rectangle boundsGoToArcade2;
    Rectangle boundsGoToArcade3;
    Rectangle boundsGoToTimeBomb;
    Rectangle boundsGoToInfinitron;
    Rectangle boundsGoToQuit;
    Rectangle boundsGoToHelp;
    Rectangle boundsSound;
    
    Rectangle boundsArcadeGoto55;    
    Rectangle boundsArcadeGoto66;
    Rectangle boundsArcadeGoto77;
    Rectangle boundsArcadeGoto88;
    Rectangle boundsArcadeGoto99;
    Rectangle boundsArcadeGoto00;
	Rectangle boundsArcadeBoardGoBack;
    // ArcadeGrid	
	Rectangle boundsArcadeLevelStartPos;
	Rectangle boundsArcadeLevelGoBack;  
	//// TimeBomb
	Rectangle boundsTimeBombLevelGoBack;  
	////////// Infinitron MODE ///////
	Rectangle boundsInfinitronLevelGoBack;
	Rectangle boundsInfinitronStartGame;
	/////// other  ///////
	Vector3 touchPoint; // for touched position offset
	// ------------------------------- MAIN MENU STUFF ------------------------------------------
	public static final int SCREEN_MAIN = 0;
	// Arcade mode
	public static final int SCREEN_SEL_BOARD_ARCADE_2 = 1;
	/**
	 * Values 0-7 name menu panels. Passing 10-13 to goToScreen starts a game instead of sliding
	 * the camera.
	 */
	public static final int SCREEN_SEL_BOARD_ARCADE_3 = 2;
	// Time bomb
	public static final int SCREEN_SEL_BOARD_TIME_BOMB = 3;
	// Level selections
	public static final int SCREEN_SEL_LEVEL_ARCADE_2 = 4;
	public static final int SCREEN_SEL_LEVEL_ARCADE_3 = 5;
	public static final int SCREEN_SEL_LEVEL_TIME_BOMB = 6;
	// --- infinitron
	public static final int SCREEN_START_INFINITRON = 7;
	// different game modes
	public static final int GAME_ARCADE_2 = 10;
	public static final int GAME_ARCADE_3 = 11;
	public static final int GAME_TIME_BOMB = 12;
	public static final int GAME_INFINITRON = 13;
	// -------------------------- GLOBAL NAVIGATION  X,Y -------------------------------------
    public static int globalX=480;
    /**
     * World position of the bottom-left corner of the panel now shown. Being static, these keep
     * their values when a new MainMenuScreen is built, so the camera opens on the last panel
     * reached.
     */
    public static int globalY=1248;	
	int screenWidth=480;
	int screenHeight=800;

	public MainMenuScreen(Game game, IActivityRequestHandler _admobHandler) {
		super(game);		
		// Ads stay hidden on the main menu, and the splash is dismissed once this screen exists.
		if (_admobHandler!=null) {
			admobHandler=_admobHandler;
			admobHandler.showAds(false);
			admobHandler.hideSplash(true);
		}
		guiCam = new OrthographicCamera(screenWidth,screenHeight);
		// The camera is centred on the panel. With the starting 480/1248 the centre is (720,1648).
		guiCam.position.set(screenWidth / 2 + globalX, screenHeight / 2 + globalY, 0);
		batcher = new SpriteBatch();
		
		// positions others
		boundsAdminGen = new Rectangle(0,600,200,200);
        boundsGoToArcade2=new Rectangle(36,496,200,50);
        boundsGoToArcade3=new Rectangle(230,394,200,50);
        boundsGoToTimeBomb=new Rectangle(118,290,200,50);
        boundsGoToInfinitron=new Rectangle(76,180,200,50);
        boundsGoToQuit=new Rectangle(24,40,200,50);
        boundsGoToHelp=new Rectangle(260,40,200,50);
        boundsSound=new Rectangle(400,121,59,52);
		
		// Six board buttons in two columns and three rows, for board sizes 5 to 10.
		boundsArcadeGoto55 = new Rectangle(80,460,140,94);
		boundsArcadeGoto66 = new Rectangle(260,460,140,94);
		boundsArcadeGoto77 = new Rectangle(80,336,140,94);
		boundsArcadeGoto88 = new Rectangle(260,336,140,94);
		boundsArcadeGoto99 = new Rectangle(80,212,140,94);
		boundsArcadeGoto00 = new Rectangle(260,212,140,94);
		boundsArcadeBoardGoBack=new Rectangle(30,106,200,50);
		// Top-left cell of the level grid; the other 29 cells are offset 80 pixels per column to
		// the right and 80 per row downwards.
		boundsArcadeLevelStartPos=new Rectangle(10,508,60,60);
		boundsArcadeLevelGoBack=new Rectangle(30,106,200,50);
		
		//// TimeBomb
		boundsTimeBombLevelGoBack=new Rectangle(30,106,200,50);
		
		//////////// Infinitron
	    boundsInfinitronLevelGoBack=new Rectangle(30,106,200,50);
	    boundsInfinitronStartGame=new Rectangle(136,320,200,50);
	    
	    touchPoint = new Vector3();
	    
	    // this is return after level for correct jump to screen
		if (GameState.gameReferrer!=0) {
			// When returning from a game, restores the board and opens the panel that jumpToScreen
			// returns. gameReferrer is cleared so a later MainMenuScreen starts normally.
			currentBoard=GameState.currentBoard;
			currentScreen=GameScreenHelperMethods.jumpToScreen(GameState.gameReferrer,guiCam);
			GameState.gameReferrer=0;		
		}
	    
	}
	
	/**
	 * The direction of each slide depends on where the current panel lies, so currentScreen must
	 * keep the old panel until the final assignment. Every call plays the click sound, including
	 * those that launch a game.
	 */
	private void goToScreen(int screen) {
		Assets.playSound(Assets.clickSound, 0.5f);	
		// show and hide admob ads
		if (admobHandler !=null) {
			// Ads are hidden only on the main menu (screen 0) and shown for every other target,
			// game launches included.
			if (screen==0){
				admobHandler.showAds(false);
			}else{
				admobHandler.showAds(true);
			}
		}
		switch(screen) {		
			case SCREEN_MAIN:
				// Returning to the main menu reverses the slide that left it: left from the arcade
				// boards, up from the time bomb board, right from the generated-mode panel.
				if ((currentScreen==SCREEN_SEL_BOARD_ARCADE_2) || (currentScreen==SCREEN_SEL_BOARD_ARCADE_3)) {
					moveX=-screenWidth;
					globalX-=screenWidth;
				}else if (currentScreen==SCREEN_SEL_BOARD_TIME_BOMB) {
					moveY=screenHeight;
					globalY+=screenHeight;
				} else if (currentScreen==SCREEN_START_INFINITRON) {
					moveX=screenWidth;
					globalX+=screenWidth;					
				}
				break;
			case SCREEN_SEL_BOARD_ARCADE_2:
			case SCREEN_SEL_BOARD_ARCADE_3:			
				// Coming from the main menu slides right. Any other source is a level grid, which
				// lies to the right, so the slide goes left.
				if (currentScreen==SCREEN_MAIN) {
					moveX=screenWidth;
					globalX+=screenWidth;					
				}else{
					moveX=-screenWidth;
					globalX-=screenWidth;
				}
				break;
			case SCREEN_SEL_BOARD_TIME_BOMB :
				// From the main menu the camera slides down one panel height. From its level grid
				// it slides left one width.
				if (currentScreen==SCREEN_MAIN) {
					moveY=-screenHeight;
					globalY-=screenHeight;
				} else{
					moveX=-screenWidth;
					globalX-=screenWidth;
				}
				break;
			case SCREEN_SEL_LEVEL_ARCADE_2:
			case SCREEN_SEL_LEVEL_ARCADE_3:
				// Level grids are always entered from their board panel, one panel to the left.
				moveX=screenWidth;
				globalX+=screenWidth;
				break;	
			case SCREEN_SEL_LEVEL_TIME_BOMB:
				moveX=screenWidth;
				globalX+=screenWidth;
				break;			
			case SCREEN_START_INFINITRON:
				// The generated-mode panel is reached only from the main menu; any other source
				// leaves the camera where it is.
				if (currentScreen==SCREEN_MAIN) {
					moveX=-screenWidth;
					globalX+=-screenWidth;					
				}				
				break;											
			case GAME_ARCADE_2:	
		        GameManager.currentLevel=currentLevel;
		        // Each board holds 30 levels and boards start at size 5. Board 7, level 4 gives 3
		        // + 2*30 = 63.
		        game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade2.get(currentLevel-1+((currentBoard-5)*30)),currentBoard,screen,false));				
				break;
			case GAME_ARCADE_3:
		        GameManager.currentLevel=currentLevel;
		        game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade3.get(currentLevel-1+((currentBoard-5)*30)),currentBoard,screen,false));				
				break;
			case GAME_TIME_BOMB:
		        GameManager.currentLevel=currentLevel;
		        game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsTimeBomb.get(currentLevel-1+((currentBoard-5)*30)),currentBoard,screen,false));			
		        break;			
			case GAME_INFINITRON:
				// generate ...
				generateInfinitron();
				break;
		}
		// Assigned last, because the branches above compare against the previous value.
		currentScreen=screen;
	}
	// Infinitron
	private void generateInfinitron() {
		// gen board - game mode
		Random generator = new Random();
		// Maps 0-2 onto the three GAME_ values. With size 5-8 and level 5-10, the list index below
		// ranges from 4 to 99; for example size 6, level 5 gives 4 + 30 = 34.
		infinitronBoard=generator.nextInt(3)+GAME_ARCADE_2; // 10,11,12
		// gen level board and level
		int boardSize=generator.nextInt(4)+5; // 5-8
		int boardLevel=generator.nextInt(6)+5; // 5-10
		// Resets the run counters before the first generated board.
		GameState.currentGameInfinitronNumberOfBoards=0;
		GameState.currentGameInfinitronScore=0;
		GameManager.currentLevel=boardLevel;
		switch(infinitronBoard) {																	
			case GAME_ARCADE_2:	
		        // The final true marks a generated run; goToScreen passes false for levels picked
		        // by hand.
		        game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade2.get(boardLevel-1+((boardSize-5)*30)),boardSize,GAME_ARCADE_2,true));				
				break;
			case GAME_ARCADE_3:
		        game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade3.get(boardLevel-1+((boardSize-5)*30)),boardSize,GAME_ARCADE_3,true));				
				break;
			case GAME_TIME_BOMB:
		        game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsTimeBomb.get(boardLevel-1+((boardSize-5)*30)),boardSize,GAME_TIME_BOMB,true));			
		        break;								
		}
	}
	
	/**
	 * Handles at most one tap per frame. Popups take the tap first; otherwise the tap is tested
	 * against the current panel's areas in order, and the first match wins.
	 */
	@Override
	public void update(float deltaTime) { 
        // Taps wait until the camera has slid to globalX/globalY, where the touch areas are.
        if(Gdx.input.justTouched() && moveX==0 && moveY==0) {
            // Converts screen pixels into world coordinates under the current camera. The world
            // coordinates are then shifted by globalX/globalY into the panel frame.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            switch (currentScreen) {
	            case SCREEN_MAIN:	// Main menu
	            	// While any popup is open, the main menu buttons do not react.
	            	if (activePopup!=0) {	            		
	            		switch(activePopup) {	            	
							// The help pages go 1, 11, 12, 13, then close. The right button (x
							// 245-405) steps forward and the left button (x 80-240) steps back;
							// page 1 has only the forward button.
							case 11:
					        	// go to ok screen
								if (OverlapTester.pointInRectangle(new Rectangle(245,162,160,40),touchPoint.x-globalX, touchPoint.y-globalY)) {
									activePopup=12;
									Assets.playSound(Assets.clickSound, 0.5f);
								}
								// go to back
								else if(OverlapTester.pointInRectangle(new Rectangle(80,162,160,40),touchPoint.x-globalX, touchPoint.y-globalY)) {
									activePopup=1;
									Assets.playSound(Assets.clickSound, 0.5f);
								}
								break;
							case 12:
								// go to ok screen
								if (OverlapTester.pointInRectangle(new Rectangle(245,162,160,40),touchPoint.x-globalX, touchPoint.y-globalY)) {
									activePopup=13;
									Assets.playSound(Assets.clickSound, 0.5f);
								}
								// go to back
								else if(OverlapTester.pointInRectangle(new Rectangle(80,162,160,40),touchPoint.x-globalX, touchPoint.y-globalY)) {
									activePopup=11;
									Assets.playSound(Assets.clickSound, 0.5f);
								}
								break;
							case 13:
								// go to ok screen
								if (OverlapTester.pointInRectangle(new Rectangle(245,162,160,40),touchPoint.x-globalX, touchPoint.y-globalY)) {
									activePopup=0;
									Assets.playSound(Assets.clickSound, 0.5f);
								}
								// go to back
								else if(OverlapTester.pointInRectangle(new Rectangle(80,162,160,40),touchPoint.x-globalX, touchPoint.y-globalY)) {
									activePopup=12;
									Assets.playSound(Assets.clickSound, 0.5f);
								}
								break;									
							case 1:
					        	// go to ok screen
								if (OverlapTester.pointInRectangle(new Rectangle(245,162,160,40),touchPoint.x-globalX, touchPoint.y-globalY)) {
									activePopup=11;
									Assets.playSound(Assets.clickSound, 0.5f);
								}
								break;
							case 3: // quit popup 
								// Quit popup: the left button closes it, and the right button ends
								// the application.
								if (OverlapTester.pointInRectangle(new Rectangle(84,308,150,44),touchPoint.x-globalX, touchPoint.y-globalY)) {
									activePopup=0;
									Assets.playSound(Assets.clickSound, 0.5f);	
								} else if (OverlapTester.pointInRectangle(new Rectangle(250,308,150,44),touchPoint.x-globalX, touchPoint.y-globalY)){
									Gdx.app.exit();										
								}
								break;
	            		}	
	            	}else{
						if(OverlapTester.pointInRectangle(boundsGoToArcade2,touchPoint.x-globalX, touchPoint.y-globalY)) {
							goToScreen(SCREEN_SEL_BOARD_ARCADE_2);
		            	} else if(OverlapTester.pointInRectangle(boundsGoToArcade3,touchPoint.x-globalX, touchPoint.y-globalY)) {
		            		goToScreen(SCREEN_SEL_BOARD_ARCADE_3);
		            	} else if(OverlapTester.pointInRectangle(boundsGoToTimeBomb,touchPoint.x-globalX, touchPoint.y-globalY)) {
		            		goToScreen(SCREEN_SEL_BOARD_TIME_BOMB);
		            	} else if(OverlapTester.pointInRectangle(boundsGoToInfinitron,touchPoint.x-globalX, touchPoint.y-globalY)) {
		            		goToScreen(SCREEN_START_INFINITRON);
		            	} else if(OverlapTester.pointInRectangle(boundsGoToQuit,touchPoint.x-globalX, touchPoint.y-globalY)) { // Quit popup
		            		activePopup=3;
		            		Assets.playSound(Assets.clickSound, 0.5f);		            		
		            	} else if(OverlapTester.pointInRectangle(boundsGoToHelp,touchPoint.x-globalX, touchPoint.y-globalY)) { // Help popup
		            		// go to help screen
		            		activePopup=1;
		            		Assets.playSound(Assets.clickSound, 0.5f);
		            	} else if(OverlapTester.pointInRectangle(boundsAdminGen,touchPoint.x-globalX, touchPoint.y-globalY) && debug) {
		            		LevelGenerator levelGen=new LevelGenerator(7,2);
		            		levelGen.createLevelPack(10,50,"tb_10_7.txt");
		            	} else if(OverlapTester.pointInRectangle(boundsSound,touchPoint.x-globalX, touchPoint.y-globalY)) {
		            		GameState.changeFxEffectsState();
		            	}
	            	}
	            	break;
	            case SCREEN_SEL_BOARD_ARCADE_2:
	            case SCREEN_SEL_BOARD_ARCADE_3:
	            case SCREEN_SEL_BOARD_TIME_BOMB:	            	            	
	            	// A tap on a board button only records the size; the step below does the
	            	// navigation.
	            	if(OverlapTester.pointInRectangle(boundsArcadeGoto55,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		currentBoard=5;
	            	} else if(OverlapTester.pointInRectangle(boundsArcadeGoto66,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		currentBoard=6;
	            	} else if(OverlapTester.pointInRectangle(boundsArcadeGoto77,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		currentBoard=7;
	            	} else if(OverlapTester.pointInRectangle(boundsArcadeGoto88,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		currentBoard=8;
	            	} else if(OverlapTester.pointInRectangle(boundsArcadeGoto99,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		currentBoard=9;
	            	} else if(OverlapTester.pointInRectangle(boundsArcadeGoto00,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		currentBoard=10;
	            	} else if(OverlapTester.pointInRectangle(boundsArcadeBoardGoBack,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		goToScreen(SCREEN_MAIN);
	            	}
	            	////// time bomb back button
	            	else if(OverlapTester.pointInRectangle(boundsTimeBombLevelGoBack,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		goToScreen(SCREEN_MAIN);
	            	}	            	
	            	// Any chosen board moves on to the level grid of the current mode. For
	            	// example, a tap at (150,500) picks board 5. GameState.currentBoard is kept so
	            	// the constructor can restore it after a game.
	            	if (currentBoard!=-1) {
	            	// set for screen go back navigation
	            		GameState.currentBoard=currentBoard;
	            		if (currentScreen==SCREEN_SEL_BOARD_ARCADE_2) {
	    	            	goToScreen(SCREEN_SEL_LEVEL_ARCADE_2); 
	    	            }else if (currentScreen==SCREEN_SEL_BOARD_ARCADE_3) {
	    	            	goToScreen(SCREEN_SEL_LEVEL_ARCADE_3);	    	            	
	    	            }else if (currentScreen==SCREEN_SEL_BOARD_TIME_BOMB) {
	    	            	goToScreen(SCREEN_SEL_LEVEL_TIME_BOMB);   	            	
	    	            }
	            	}
	            	break;
	            case SCREEN_SEL_LEVEL_ARCADE_2:
	            case SCREEN_SEL_LEVEL_ARCADE_3:	            	            
	            	if(OverlapTester.pointInRectangle(boundsArcadeLevelGoBack,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		// go back
	            		if (currentScreen==SCREEN_SEL_LEVEL_ARCADE_2) {
	            			goToScreen(SCREEN_SEL_BOARD_ARCADE_2);
	            		}else if (currentScreen==SCREEN_SEL_LEVEL_ARCADE_3) {
	            			goToScreen(SCREEN_SEL_BOARD_ARCADE_3); 
	            		}
	            		// Reset after leaving, so the board panel waits for a new pick instead of
	            		// jumping forward again.
	            		currentBoard=-1;
	            	// is clicked on level from grid
	            	} else if (checkClickOnLevelGrid(touchPoint.x-globalX, touchPoint.y-globalY)!=0) {
	            		currentLevel=checkClickOnLevelGrid(touchPoint.x-globalX, touchPoint.y-globalY); // 1-based
	            		// go to game...
	    	            if (currentScreen==SCREEN_SEL_LEVEL_ARCADE_2) {
	    	            	goToScreen(GAME_ARCADE_2); 
	    	            }else if (currentScreen==SCREEN_SEL_LEVEL_ARCADE_3) {
	    	            	goToScreen(GAME_ARCADE_3);	    	            	
	    	            } 	            		
	            	}
	            	break;
	            case SCREEN_SEL_LEVEL_TIME_BOMB:
	            	// Back slides left to the time bomb board panel. A grid cell starts a time
	            	// bomb game for currentBoard and the tapped level.
	            	if(OverlapTester.pointInRectangle(boundsTimeBombLevelGoBack,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		// go back
            				goToScreen(SCREEN_SEL_BOARD_TIME_BOMB);
	            		currentBoard=-1;
	            	} else if (checkClickOnLevelGrid(touchPoint.x-globalX, touchPoint.y-globalY)!=0) {
	            		currentLevel=checkClickOnLevelGrid(touchPoint.x-globalX, touchPoint.y-globalY); // 1-based
	            		// go to game...
	    	           	goToScreen(GAME_TIME_BOMB);  	            		
	            	}						
            		break;
	            case SCREEN_START_INFINITRON:
	            	// back button
	            	if(OverlapTester.pointInRectangle(boundsInfinitronLevelGoBack,touchPoint.x-globalX, touchPoint.y-globalY)) {
	            		goToScreen(SCREEN_MAIN);	            		
	            	}
	            	// start game
	            	else if(OverlapTester.pointInRectangle(boundsInfinitronStartGame,touchPoint.x-globalX, touchPoint.y-globalY)){
        			goToScreen(GAME_INFINITRON); 
            	}
	            	
            	break;
            }
        }
	}
	
	/**
	 * Cells are 60 pixels wide and high, on an 80-pixel pitch: column i moves right and row j
	 * moves down. The result is numbered row by row. A tap at (100,440) lands in column 1 (x
	 * 90-150) and row 1 (y 428-488), giving 1 + 1 + 6 = 8.
	 */
	private int checkClickOnLevelGrid(float clickX, float clickY) {
		// 1-30, numbered row by row
		for (int i=0;i<6;i++) {
			for (int j=0;j<5;j++) {
				Rectangle r=new Rectangle(boundsArcadeLevelStartPos.x+i*80,boundsArcadeLevelStartPos.y-(j*80),boundsArcadeLevelStartPos.width,boundsArcadeLevelStartPos.height);
				if (OverlapTester.pointInRectangle(r, clickX, clickY)) {
					return i+1+j*6;
				}
			}
		}
		return 0;
	}

	@Override
	public void present(float deltaTime) {		
		// The matrix is taken before this frame's camera step, so each step becomes visible on the
		// next frame.
		guiCam.update(); 
		batcher.setProjectionMatrix(guiCam.combined);
		// slide camera towards target screen
		if(moveX != 0) {			
			if(moveX > 0) {				
				guiCam.position.x += step;
				moveX -= step;
			} else {
				guiCam.position.x += -step;
				moveX += step;
			}
		}
		if(moveY != 0) {			
			if(moveY > 0) {				
				guiCam.position.y += step;
				moveY -= step;
			} else {
				guiCam.position.y += -step;
				moveY += step;
			}
		}
		batcher.enableBlending();
        batcher.begin();		
		// The whole background is drawn at the world origin every frame; the camera position
		// decides which panel is seen.
		batcher.draw(new TextureRegion(Assets.background,0,0,2048,2048), 0, 0,2048,2048);
		
	    // Outlines the touch areas of the current panel in world space.
	    if (debug) {    	
		    switch (currentScreen) {        
			    case SCREEN_MAIN:
			    	drawDebug(boundsGoToArcade2);
			    	drawDebug(boundsGoToArcade3);
			    	drawDebug(boundsGoToTimeBomb);
			    	drawDebug(boundsGoToInfinitron);
			    	drawDebug(boundsGoToQuit);
			    	drawDebug(boundsGoToHelp);			    				    	
			    	// admin generate screen			    	
			    	drawDebug(boundsAdminGen);
			    	break;
			    case SCREEN_SEL_BOARD_ARCADE_2:
			    case SCREEN_SEL_BOARD_ARCADE_3:			    	
			    	drawDebug(boundsArcadeGoto55);
			    	drawDebug(boundsArcadeGoto66);
			    	drawDebug(boundsArcadeGoto77);
			    	drawDebug(boundsArcadeGoto88);
			    	drawDebug(boundsArcadeGoto99);
			    	drawDebug(boundsArcadeGoto00);
			    	drawDebug(boundsArcadeBoardGoBack);			    	
			    	break;
			    case SCREEN_SEL_BOARD_TIME_BOMB:
			    	// time bomb back button
			    	drawDebug(boundsTimeBombLevelGoBack);
			    	break;
			    case SCREEN_SEL_LEVEL_ARCADE_2:
			    case SCREEN_SEL_LEVEL_ARCADE_3:
			    	// draw levels debug grid
			    	for (int i=0;i<6;i++) {
						for (int j=0;j<5;j++) {
							Rectangle r=new Rectangle(boundsArcadeLevelStartPos.x+i*80,boundsArcadeLevelStartPos.y-(j*80),boundsArcadeLevelStartPos.width,boundsArcadeLevelStartPos.height);
							drawDebug(r);							
						}
					}
			    	drawDebug(boundsArcadeLevelGoBack);
			    	break;
			    case SCREEN_START_INFINITRON:
			    	// debug back and start game
			    	drawDebug(boundsInfinitronLevelGoBack);
			    	drawDebug(boundsInfinitronStartGame);
			    	break;
			    }
		    }
        // draw popups and screen content
        switch(currentScreen) {
        	case SCREEN_MAIN:        	
        		// Each open popup greys out the whole panel before its page is drawn.
        		switch (activePopup) {
        			case 11:
        				batcher.draw(Assets.bgGrey, globalX, globalY,screenWidth,screenHeight);   
        				drawAsset(Assets.popupHelp2Region,0,0);         
        				break; 
 
        			case 12:
        				batcher.draw(Assets.bgGrey, globalX, globalY,screenWidth,screenHeight);   
        				drawAsset(Assets.popupHelp3Region,0,0);         
        				break;
        			case 13:
        				batcher.draw(Assets.bgGrey, globalX, globalY,screenWidth,screenHeight);
        				drawAsset(Assets.popupHelp4Region,0,0);
        				break;	
        			case 1:
        			    // draw Help main menu popup
        				batcher.draw(Assets.bgGrey, globalX, globalY,screenWidth,screenHeight);
        				drawAsset(Assets.popupHelp1Region,0,0);
        				break;    				
        			case 3:
        				// draw Quit popup
        				batcher.draw(Assets.bgGrey, globalX, globalY,screenWidth,screenHeight);
        				// Drawn at panel offset (64,270); its two buttons span y 308-352 in the
        				// same frame.
        				drawAsset(Assets.popupQuitRegion,64,270);        				
        				break; 
        		}
        		break;
	        case SCREEN_SEL_BOARD_ARCADE_2:
	        	// draw title level arcade menu
	        	drawAsset(Assets.lblArcade2dots,110,660);        	
	        	break;
	        case SCREEN_SEL_BOARD_ARCADE_3:
	        	drawAsset(Assets.lblArcade3dots,110,660);
	        	break;
	        case SCREEN_SEL_BOARD_TIME_BOMB:
	        	break;
	        case SCREEN_SEL_LEVEL_ARCADE_2:
	        	drawAsset(Assets.lblArcade2dots,110,660);
	        	drawLevelStatus();
	        	break;
	        case SCREEN_SEL_LEVEL_ARCADE_3:
	        	drawAsset(Assets.lblArcade3dots,110,660);
	        	drawLevelStatus();
	        	break;
	        case SCREEN_SEL_LEVEL_TIME_BOMB:       	
	        	// draw level grid with stars
	        	drawLevelStatus();	        	
	        	break;
	        case SCREEN_START_INFINITRON:
		    	// Values come from GameState.dataInfinitron and are drawn at panel offsets
		    	// (260,267) and (260,236).
		    	Assets.font_comic_sans_24.draw(batcher, GameState.dataInfinitron.get("currentInfinitronScore"), globalX + 260, globalY + 267);
		    	Assets.font_comic_sans_24.draw(batcher, GameState.dataInfinitron.get("currentInfinitronNumberOfBoards"), globalX + 260, globalY + 236);
	        	break;
        }
        // The icon sits exactly over boundsSound and reflects GameState.SOUND_ENABLED.
        if (currentScreen == SCREEN_MAIN) {
        	if (GameState.SOUND_ENABLED) { 
        		drawAsset(Assets.soundOnRegion,400,121);
        	} else {
        		drawAsset(Assets.soundOffRegion,400,121);
        	}
        }
        batcher.end();  
        batcher.disableBlending(); 
        batcher.begin();
        batcher.end();
	}
	/**
	 * Marks each stored level with a star, on the same 6-wide, 80-pixel grid as the touch cells.
	 * For example, on an arcade grid level 8 has j=2 and k=2, so its star is drawn at panel offset
	 * (124,417).
	 */
	private void drawLevelStatus() {
		Map<String,String> dataMap=null;
		String prefix="";
		int posY=577;
		// dataMap is set only for the three level-grid panels, which are the only callers.
		switch (currentScreen) {			
		case SCREEN_SEL_LEVEL_ARCADE_2:
			dataMap=GameState.dataArcade2;
			prefix="arcade_2_b"+currentBoard+"_lvl_";
			break;
        case SCREEN_SEL_LEVEL_ARCADE_3:
        	dataMap=GameState.dataArcade3;
        	prefix="arcade_3_b"+currentBoard+"_lvl_";
			break;
        case SCREEN_SEL_LEVEL_TIME_BOMB:
        	dataMap=GameState.dataTimeBomb;
        	prefix="timebomb_b"+currentBoard+"_lvl_";
        	// The time bomb grid shifts its stars 23 pixels higher.
        	posY=600;
			break;
		}
		int j=0;
		int k=1;
		for (int i=1;i<=30;i++) {
			j++;		
			// A stored "1" shows a silver star and any other stored value a gold one. Levels with
			// no key get no star.
			if (dataMap.containsKey(prefix+i)) {
				if (dataMap.get(prefix+i).equals("1")) {
					batcher.draw(Assets.iconSilverStar,(j*80) + globalX -36, globalY+posY-(k*80));
				}else {
					batcher.draw(Assets.iconGoldStar,(j*80) + globalX -36, globalY+posY-(k*80));
				}	
				
			}
			// next row
			if (j==6) {
				j=0;
				k++;
			}			
		}
		
	}
	/**
	 * Takes panel-relative coordinates and draws at the current panel's world position.
	 */
	private void drawAsset(TextureRegion region,int x, int y) {
		batcher.draw(region, globalX+x, globalY+y);
	}	
	/**
	 * Covers a panel-relative rectangle with a region of Assets.dotwhite, shifted into world
	 * space.
	 */
	private void drawDebug(Rectangle r) {
    	batcher.draw(new TextureRegion(Assets.dotwhite, (r.x)+globalX, (r.y)+globalY, (r.width), (r.height)), (r.x)+globalX, (r.y)+globalY, (r.width), (r.height));
	}
	
	@Override
	public void pause() {

	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Releases the SpriteBatch created in the constructor.
		batcher.dispose();
	}
}
