/*
 * Runs one board of a connect-the-dots puzzle: the grid and dots are painted once into a texture,
 * `update` turns touches into paths between dots and handles popup buttons, and `present` draws
 * the grid, paths, HUD, bomb countdown and popups each frame. Both methods share the path state
 * (`currentPaths`, `usedSquares`, `currentPath`, `previousSquare`) and `activePopup`; a non-empty
 * popup stops drawing and pauses the bomb timers. When the finger lifts and every dot group has a
 * path, the board is scored and the "complete" popup opens, or in Infinitron mode a random next
 * board replaces this screen. In time-bomb boards `present` counts the bomb timers down and
 * `update` turns an expired bomb into a game-over popup.
 */
package com.evvodor.connectdots.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evvodor.connectdots.IActivityRequestHandler;
import com.evvodor.connectdots.core.Assets;
import com.evvodor.connectdots.core.Game;
import com.evvodor.connectdots.core.GameManager;
import com.evvodor.connectdots.core.GameState;
import com.evvodor.connectdots.core.OverlapTester;
import com.evvodor.connectdots.core.World;
import com.evvodor.connectdots.core.WorldRenderer;
import com.evvodor.connectdots.objects.Bomb;
import com.evvodor.connectdots.objects.GameLevel;
import com.evvodor.connectdots.objects.Vertex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameScreen extends Screen {	
	/**
	 * Group i of `gameLevel.dotList` is painted with `dotColors[i]`; `initDotColors` fills all ten
	 * slots.
	 */
	public Color dotColors[] = new Color[10];	
	OrthographicCamera guiCam;
	Vector3 touchPoint;	
	SpriteBatch batcher;
	
	private Stage ui;
	
	World.WorldListener worldListener;	
	World world;
	WorldRenderer renderer;
	
	Texture texture;
    TextureRegion regionGrid;
    TextureRegion regionCurrentPaths;
    TextureRegion regionDots;
    TextureRegion regionPaths;
    
    /**
     * Virtual screen size used by the camera; the square board is `screenWidth` wide and sits
     * centred vertically, so it starts (800-480)/2 = 160 units from the top and bottom edges.
     */
    int screenWidth = 480;
	int screenHeight = 800;
	
	/**
	 * Holds the board size in squares per side (from `boardSize`), not the level number; square
	 * size is `screenWidth/level`, e.g. 480/6 = 80.
	 */
	int level = 0;
	
	//Game state constants
	public static final int GAME_READY = 0;
	public static final int GAME_RUNNING = 1;
	public static final int GAME_PAUSED = 2;
	public static final int GAME_LEVEL_END = 3;
	public static final int GAME_OVER = 4;
	
	public int showTutorial = 0;
	private int showNewNpcs =0;
	
	/**
	 * `update` and `present` do nothing while this is `GAME_PAUSED`; the constructor and `resume`
	 * set `GAME_RUNNING` and `pause` sets `GAME_PAUSED`.
	 */
	public int state;
	GameLevel gameLevel;
	int screenType;
	boolean isInfinitron;
	
	/**
	 * Every path on the board, including the one still being dragged, which is added as soon as
	 * its first square is accepted, so lifting the finger early must remove it again.
	 */
	ArrayList<List<Vertex>> currentPaths = new ArrayList<List<Vertex>>();
	
	//defining the paths and the points
	List<Vertex> currentPath=null;
	/**
	 * Dot group that the stroke in progress started from, picked on the first touched square of a
	 * stroke and passed to the adjacency check.
	 */
	Vertex[] currentPathDots =null;
	
	/**
	 * Last square added to the current stroke; null means no stroke is in progress, which is also
	 * what enables the hold-to-delete check.
	 */
	String previousSquare = null;
	
	//Popups
	String activePopup = ""; 
	Rectangle popupButtonLeft = null;
	Rectangle popupButtonRight = null;
	Rectangle popupButtonMiddle = null;
	Rectangle popupButtonMiddle2 = null;
	
	/**
	 * Seconds before a bomb appears and seconds it then takes to go off; completing a path through
	 * the bomb's dot resets both to these defaults.
	 */
	float timeToNextBombDefault = 3f;
	float timeToExplodeDefault = 4f;
	float timeToNextBomb =timeToNextBombDefault;
	float timeToExplode =timeToExplodeDefault;
	
	
	//debug
	private boolean debug = false;
	private String debugString= "";
	
	
	/**
	 * Seconds the finger has rested on an occupied square with no stroke started; past 1.2 s the
	 * whole path under it is deleted.
	 */
	private float removeTimer=0f;
	/**
	 * Counts completed paths and is never reduced when a path is deleted, so it equals the group
	 * count only if every path was drawn once; shown as "Attempts" and used for scoring.
	 */
	private int currentPathsAddedByPlayer=0;
	
	/**
	 * Square names taken by any path, including the one being dragged; a square leaves this list
	 * when its path is deleted or abandoned.
	 */
	private ArrayList<String> usedSquares = new ArrayList<String>();
	/**
	 * Names of every dot square on the board, handed to the adjacency check so strokes can tell
	 * dots from empty squares.
	 */
	private ArrayList<String> dotlistSquares = new ArrayList<String>();
	
	/**
	 * Set when the explosion sound starts and not cleared here, so that sound plays at most once
	 * per screen.
	 */
	private boolean bombIsPlaying = false;
	
	//Vertex bomb variables
	Vertex vBomb;
	Bomb bomb;
	
	//Infinitron
	int infinitronScore =0;
	
	//Admob
	IActivityRequestHandler admobHandler;
	
	//BUTTONS
	public Rectangle moveRight;
	public Rectangle moveLeft;
	public Rectangle moveUp;
	public Rectangle moveDown;
	
	Rectangle pauseBounds;
	Rectangle resumeBounds;
	Rectangle quitBounds;
    
    Rectangle bunCannonBounds;
    Rectangle bunMissileBounds;
    Rectangle airstrikeBounds;
    Rectangle shotBounds;
    Rectangle weaponSelBounds;


	/**
	 * Sets up the camera, batch, world and button rectangles, then paints the board; ads are shown
	 * only when a handler is passed.
	 */
	public GameScreen(Game game, IActivityRequestHandler _admobHandler, GameLevel gameLevel, int boardSize, int screenType, boolean isInfinitron) {
		super(game);
		
		if(_admobHandler!=null){
			admobHandler = _admobHandler;
			admobHandler.showAds(true);
		}
		
		Assets.startMusic(Assets.musicTypes.BATTLE_MUSIC);
		
		state = GAME_RUNNING;
		this.gameLevel = gameLevel;
		this.screenType = screenType;
		this.isInfinitron = isInfinitron;
		
		guiCam = new OrthographicCamera(screenWidth, screenHeight);
		// Centring the camera on half the virtual size makes touch and draw coordinates run from
		// 0,0 at the bottom left to 480,800.
		guiCam.position.set(screenWidth / 2, screenHeight / 2, 0);
		touchPoint = new Vector3();
		batcher = new SpriteBatch();
		
		//Create the game world.
		worldListener = new World.WorldListener() {				
			@Override
			public void hit() {}
			
			@Override
			public void coin() {}
		};
		
		world = new World(worldListener);
		renderer = new WorldRenderer(batcher, world, this);
		
   	 	//add the buttons	 
   	 	pauseBounds = new Rectangle(256,416,64,64);
   	 	resumeBounds = new Rectangle(64, 240, 192, 36);
   	 	quitBounds = new Rectangle(64, 204, 192, 36);
		
   	 	// Left, middle and right popup buttons share the row at y 275; `popupButtonMiddle2` is
   	 	// lower, for the solution overlay.
   	 	popupButtonLeft = new Rectangle(110,275,120,56);  
   	 	popupButtonMiddle = new Rectangle(180,275,120,56);  
   	 	popupButtonMiddle2 = new Rectangle(160,100,160,56);
   	 	popupButtonRight = new Rectangle(250,275,120,56);
   	 	
   	 	
		
		initDotColors();
		
		// Must be set before `startNewLevel`, since `DrawAll` divides the screen width by it.
		this.level = boardSize;
		
		//fill the available dotlistSquares
		for(Vertex[] vList:gameLevel.dotList){
			for(Vertex v:vList){
				dotlistSquares.add(v.name);
			}
		}
		
		startNewLevel();
		
	}

	public void startNewLevel() {
		DrawAll();
	}


	
	/**
	 * Disposes any earlier texture, paints grid and dots into a Pixmap the size of the virtual
	 * screen, uploads it into a 1024x1024 texture (large enough for 480x800) and exposes the
	 * painted part as `regionGrid`. It runs on creation, on resume, and when a hint or solution
	 * popup changes.
	 */
	public void DrawAll(){
		if(texture!=null)
			texture.dispose();
		
		Pixmap pixmap = new Pixmap(screenWidth, screenHeight, Pixmap.Format.RGBA8888);		
		
		texture = new Texture(1024, 1024, Pixmap.Format.RGBA8888);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);		

		CreateBoard(level,pixmap);
		DrawDots(gameLevel.dotList,pixmap);
		

		texture.draw(pixmap, 0, 0);

		regionGrid = new TextureRegion(texture, 0, 0, screenWidth, screenHeight);
		
		pixmap.dispose();
	}
	
	
	/**
	 * Pixmap rows grow downward, so y is measured from the top. With level 6 (square 80) a dot
	 * named with column 2 and row 3 lands at x = 2*80+40 = 200 and y = 3*80+40+160 = 440, drawn as
	 * a radius-20 circle.
	 */
	public void DrawDots(ArrayList<Vertex[]> dotList,Pixmap pixmap){
		int index=0;
		int squareSize =screenWidth/level;
		
		for(Vertex[] vList:dotList){
			Color currentColor = dotColors[index];
			for(Vertex v:vList){
				pixmap.setColor(currentColor);				
				String s[] = v.name.split("_");
				
				int x = Integer.parseInt(s[1])*squareSize+squareSize/2;
				int y = (Integer.parseInt(s[2])*squareSize)+squareSize/2+((screenHeight-screenWidth)/2);			
				
				pixmap.fillCircle(x, y, 20);
			}	
			// Advances once per group, so all dots of a group share one colour.
			index++;
		}
		
	}
	

	
	/**
	 * Draws the grid in translucent white inside the square band from y 160 to 640.
	 */
	public void CreateBoard(int boardSize, Pixmap pixmap){
		
		pixmap.setColor(1f, 1f, 1f, 0.4f);
		
		
		
		int i;
		int squareSize = screenWidth/boardSize;		
		int j=0;
		
		// draw columns
		for( i=0; i<screenWidth; i+=squareSize) {
			if(j<boardSize)
				pixmap.drawLine(i, (screenHeight-screenWidth)/2, i, screenHeight-(screenHeight-screenWidth)/2);			
			j++;
		}
		
		pixmap.drawLine(screenWidth-1, (screenHeight-screenWidth)/2, screenWidth-1, screenHeight-(screenHeight-screenWidth)/2);
		j=0;
		// draw rows
		for(i=(screenHeight-screenWidth)/2; i<screenHeight-(screenHeight-screenWidth)/2; i+=squareSize) {
			if(j<boardSize)
				pixmap.drawLine(0, i, screenWidth, i);
			j++;
		}
		pixmap.drawLine(0, screenHeight-(screenHeight-screenWidth)/2, screenWidth, screenHeight-(screenHeight-screenWidth)/2);
	}
	
	/**
	 * Labels each dot of a group with its order, starting at 1, in batch coordinates, where y
	 * grows upward. So y is flipped: with level 6 and row 3, y = 800-240-(40+160)+9 = 369. The
	 * small offsets nudge the text onto the dot.
	 */
	public void drawDotsOrder(){
		int squareSize =screenWidth/level;	
		int index=0;

		for(Vertex[] vList:gameLevel.dotList){
			 index=1;
			for(Vertex v:vList){
				
				String s[] = v.name.split("_");
				
				int x = (Integer.parseInt(s[1])*squareSize+squareSize/2) -7;
				int y = screenHeight-(Integer.parseInt(s[2])*squareSize)-(squareSize/2+((screenHeight-screenWidth)/2))+9;
				
				Assets.font_script_20.draw(batcher, index+"", x, y);
				index++;
			}
			
			
		}
	}
	
	@Override
	public void update(float deltaTime) {
		
		// Touch handling is in two phases: taps (`justTouched`) drive buttons and popups, and a
		// held touch (`isTouched`) drives path drawing.
		if (state != GAME_PAUSED) {
			if (Gdx.input.justTouched()) {				
				guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				
				// A tap in the top-left band repaints the board texture.
				if(OverlapTester.pointInRectangle(new Rectangle(0,700,200,100), touchPoint.x, touchPoint.y)){
					Assets.playSound(Assets.clickSound,0.5f);
					DrawAll();
				}
				// The give-up and restart buttons open their popup only when none is showing; the
				// hint icon is checked only with no popup.
				if (OverlapTester.pointInRectangle(new Rectangle(14,94,200,52), touchPoint.x, touchPoint.y)) {
					if(activePopup=="") activePopup= "giveup";
					Assets.playSound(Assets.clickSound,0.5f);
				}
				else if (OverlapTester.pointInRectangle(new Rectangle(264,94,200,52), touchPoint.x, touchPoint.y)) {
					if(activePopup=="") 	activePopup= "restart";					
					Assets.playSound(Assets.clickSound,0.5f);
				}
				else if (OverlapTester.pointInRectangle(new Rectangle(302,662,50,50), touchPoint.x, touchPoint.y) && activePopup=="") {
					if (GameState.availableHints>0){	
						activePopup= "gethint";
					}
					else{
						activePopup= "gethintnohints";
					}
					Assets.playSound(Assets.clickSound,0.5f);
				}
				
				// Popup buttons are tested in the same tap that may have opened the popup. The
				// opening buttons lie at y 94 to 146 or 662 to 712, away from the popup buttons at
				// y 275 to 331, so one tap cannot both open and answer a popup.
				if(activePopup!=""){
					if(activePopup=="giveup"){
						if (OverlapTester.pointInRectangle(popupButtonLeft, touchPoint.x, touchPoint.y)) {
							// GAME_INFINITRON marks the Infinitron mode for the menu; otherwise the
							// board's screenType is passed back.
							if(isInfinitron)
								GameState.gameReferrer=MainMenuScreen.GAME_INFINITRON;
							else
								GameState.gameReferrer=screenType;
							Assets.playSound(Assets.clickSound,0.5f); 
							game.setScreen(new MainMenuScreen(game,admobHandler));
						}
						else if (OverlapTester.pointInRectangle(popupButtonRight, touchPoint.x, touchPoint.y)) {
							activePopup= "";
							Assets.playSound(Assets.clickSound,0.5f);
						}				
					}
					else if(activePopup=="restart"){
						if (OverlapTester.pointInRectangle(popupButtonLeft, touchPoint.x, touchPoint.y)) {
							switch(screenType){
								
								// Each level list holds 30 levels per board size, starting at size
								// 5, so index = currentLevel-1 + (size-5)*30. For example, size 6
								// level 3 gives 2 + 30 = 32.
								case MainMenuScreen.GAME_ARCADE_2:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade2.get(GameManager.currentLevel-1+(level-5)*30),level,screenType,isInfinitron));	break;
								case MainMenuScreen.GAME_ARCADE_3:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade3.get(GameManager.currentLevel-1+(level-5)*30),level,screenType,isInfinitron));	break;
								case MainMenuScreen.GAME_TIME_BOMB:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsTimeBomb.get(GameManager.currentLevel-1+(level-5)*30),level,screenType,isInfinitron));	break;
							}
							
							Assets.playSound(Assets.clickSound,0.5f);
						}
						else if (OverlapTester.pointInRectangle(popupButtonRight, touchPoint.x, touchPoint.y)) {
							activePopup="";
							Assets.playSound(Assets.clickSound,0.5f);
						}						
					}
					else if(activePopup=="complete"){
						if (OverlapTester.pointInRectangle(popupButtonLeft, touchPoint.x, touchPoint.y)) {
							GameState.gameReferrer=screenType;
							Assets.playSound(Assets.clickSound,0.5f); 
							game.setScreen(new MainMenuScreen(game,admobHandler));
						}
						else if (OverlapTester.pointInRectangle(popupButtonRight, touchPoint.x, touchPoint.y)) {
							Assets.playSound(Assets.clickSound,0.5f);
							
							// Level 30 is the last one for a board size, so "next" returns to the
							// menu instead.
							if(GameManager.currentLevel==30){
								GameState.gameReferrer=screenType; 
								game.setScreen(new MainMenuScreen(game,admobHandler)); //go back to the menu if the level is the 30th
							}
							else{
								// Incremented before the index is built so the following level is
								// loaded.
								GameManager.currentLevel++;
								switch(screenType){
									case MainMenuScreen.GAME_ARCADE_2:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade2.get(GameManager.currentLevel-1+(level-5)*30),level,screenType,isInfinitron));	break;
									case MainMenuScreen.GAME_ARCADE_3:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade3.get(GameManager.currentLevel-1+(level-5)*30),level,screenType,isInfinitron));	break;
									case MainMenuScreen.GAME_TIME_BOMB:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsTimeBomb.get(GameManager.currentLevel-1+(level-5)*30),level,screenType,isInfinitron));	break;
								}
							}
						}						
					}
					else if(activePopup=="gameover"){
						if (OverlapTester.pointInRectangle(popupButtonLeft, touchPoint.x, touchPoint.y)) {
							GameState.gameReferrer=screenType; 
							Assets.playSound(Assets.clickSound,0.5f);
							game.setScreen(new MainMenuScreen(game,admobHandler));
						}
						else if (OverlapTester.pointInRectangle(popupButtonRight, touchPoint.x, touchPoint.y)) {
							Assets.playSound(Assets.clickSound,0.5f);							
							// Game over is reached only on time-bomb boards, because the bomb
							// timers change only for GAME_TIME_BOMB, so the restart always loads
							// from levelsTimeBomb.
							game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsTimeBomb.get(GameManager.currentLevel-1+(level-5)*30),level,screenType,isInfinitron));	
						}
					}
					else if(activePopup=="infinitronover"){
						if (OverlapTester.pointInRectangle(popupButtonMiddle, touchPoint.x, touchPoint.y)) {
							Assets.playSound(Assets.clickSound,0.5f);					
							GameState.gameReferrer=MainMenuScreen.GAME_INFINITRON; 
							game.setScreen(new MainMenuScreen(game,admobHandler));
							
						}					
					}
					else if(activePopup=="infinitron"){
					}
					else if(activePopup=="gethint"){
						if (OverlapTester.pointInRectangle(popupButtonLeft, touchPoint.x, touchPoint.y)) {
							Assets.playSound(Assets.clickSound,0.5f);
							activePopup= "popupGameSolution";	
							// The hint is spent and saved at once. `DrawAll` repaints before the
							// solution overlay shows.
							GameState.availableHints--;
							DrawAll();
							GameState.saveValuesToPrefs("availableHints");
						}
						else if (OverlapTester.pointInRectangle(popupButtonRight, touchPoint.x, touchPoint.y)) {
							Assets.playSound(Assets.clickSound,0.5f);
							activePopup= "";
						}		
					}
					else if(activePopup=="gethintnohints"){
						if (OverlapTester.pointInRectangle(popupButtonMiddle, touchPoint.x, touchPoint.y)) {
							Assets.playSound(Assets.clickSound,0.5f);
							activePopup= "";
						}					
					}
					else if(activePopup=="popupGameSolution"){
						if (OverlapTester.pointInRectangle(popupButtonMiddle2, touchPoint.x, touchPoint.y)) {
							Assets.playSound(Assets.clickSound,0.5f);
							activePopup= "";
							DrawAll();
						}					
					}
					
				}
				
				
				
			}
			
			if (activePopup== "" && Gdx.input.isTouched()) {				
				guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				
				
				String currentSquare = GameScreenHelperMethods.GetClickedVertex((int)touchPoint.x,(int)touchPoint.y,level,screenWidth,screenHeight);
							
				// With no stroke started, resting on an occupied square builds up `removeTimer`.
				// After 1.2 s the path holding that square is removed and its squares freed. The
				// loop keeps the last path containing the square.
				if(previousSquare==null && usedSquares.contains(currentSquare)){
					removeTimer+=deltaTime;
					if(removeTimer>1.2f){
						
						//Find the current path
						for(List<Vertex> lVertex : currentPaths ){
							for(Vertex v:lVertex){
								if(v.name.equals(currentSquare)){
									currentPath=lVertex;
								}
							}
						}
						
						currentPaths.remove(currentPath);
						
						for(Vertex v:currentPath){
							usedSquares.remove(v.name);
						}
						
						currentPath.clear();
						currentPath = null;
						removeTimer=0f;
						Assets.playSound(Assets.trashSound,1f);
					}
				}
				else if(previousSquare!=null && previousSquare.equals(currentSquare)){
					
				}
				else{
					//Find the starting dot path
					if(previousSquare==null){
						
						// In GAME_ARCADE_3 a path may only start on the group's first dot; in
						// GAME_ARCADE_2 and GAME_TIME_BOMB it may start on either of the first two.
						for(Vertex[] v:gameLevel.dotList){
							if(v[0].name.equals(currentSquare) && screenType==MainMenuScreen.GAME_ARCADE_3){												
								currentPathDots=v;
								break;
							}
							else if((v[0].name.equals(currentSquare) || v[1].name.equals(currentSquare)) && (screenType==MainMenuScreen.GAME_ARCADE_2 || screenType==MainMenuScreen.GAME_TIME_BOMB)){
								currentPathDots=v;
								break;
							}
						}
					}
					
					
					// A result of 1 extends the stroke by the touched square and a result of 3
					// finishes it on a dot. Any other value leaves the stroke unchanged. The path
					// list is created on the first accepted square and registered in
					// `currentPaths` right away.
					switch(GameScreenHelperMethods.AdjacentSquareIsValid(currentPathDots,usedSquares,previousSquare, currentSquare,this.level,dotlistSquares,gameLevel.dotList)){
						case 1:
							if(currentPath==null){
								currentPath = new ArrayList<Vertex>();
								currentPaths.add(currentPath);
							}						
							
						    currentPath.add(new Vertex(currentSquare));
						    
						   
							usedSquares.add(currentSquare);				
									    
						    previousSquare=currentSquare;
						break;
						case 3:	if(currentPath!=null){
								currentPath.add(new Vertex(currentSquare));
								usedSquares.add(currentSquare);
								removeTimer=0f;
								
								// Counts only completions, which the "Attempts" label and
								// `updateGameScore` rely on.
								currentPathsAddedByPlayer++;
								
								//SOUNDS
								Assets.stopSound(Assets.tickSound);
								Assets.playSound(Assets.lineCompleteSound,1);
								
								//Check if it connected to the bomb if so defuse it!								
								if(screenType==MainMenuScreen.GAME_TIME_BOMB && vBomb!=null){									
									if(currentPath!=null){
										if(vBomb.name.equals(currentPath.get(0).name) || vBomb.name.equals(currentPath.get(currentPath.size()-1).name)){
											timeToExplode =timeToExplodeDefault;	
											timeToNextBomb=timeToNextBombDefault;
											vBomb = null;
											bomb = null;
										}										
									}	
								}								
								// Clearing `currentPath` marks the path as finished, so lifting
								// the finger later will not discard it.
								currentPath=null;
							}						
							
						break;
					}
				}
				
				// Stores the touch position for `present` to draw the finger cursor while the
				// screen is touched.
				debugString=((int)touchPoint.x)+"_"+((int)touchPoint.y);
	
			}
			else if(activePopup==""){
				
				if(currentPath!=null){	
					currentPaths.remove(currentPath);	
					currentPathDots=null;
					for(Vertex v:currentPath){
						usedSquares.remove(v.name);
					}
				}
				currentPath=null;						
				previousSquare =null;
				removeTimer=0f;

				debugString="";
				
				// The board counts as solved when there is one path per dot group. This is checked
				// on every frame without a touch, and the popup or screen change that follows
				// stops it repeating.
				if(currentPaths.size()==gameLevel.dotList.size()){
					if(isInfinitron){
						// Infinitron score per board is board size plus number of groups, e.g. 7 +
						// 5 = 12.
						int score = level+gameLevel.dotList.size();
						GameState.currentGameInfinitronScore +=score;
						GameState.currentGameInfinitronNumberOfBoards++;
						
						GameState.updateInfinitronScore();
						
						
						Random generator = new Random();
						
						// Picks GAME_ARCADE_2 to GAME_TIME_BOMB, board size 5 to 8 and level 5 to 10.
						// Size 7, level 5 gives index 4 + 60 = 64.
						int infinitronBoard = generator.nextInt(3)+MainMenuScreen.GAME_ARCADE_2;
						int boardSize = generator.nextInt(4)+5;
						int boardLevel = generator.nextInt(6)+5;
						// Stored so a later restart or index lookup uses the level that was
						// picked.
						GameManager.currentLevel=boardLevel;
					
						switch(infinitronBoard){
							
							case MainMenuScreen.GAME_ARCADE_2:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade2.get(boardLevel-1+(boardSize-5)*30),boardSize,infinitronBoard,true));	break;
							case MainMenuScreen.GAME_ARCADE_3:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsArcade3.get(boardLevel-1+(boardSize-5)*30),boardSize,infinitronBoard,true));	break;
							case MainMenuScreen.GAME_TIME_BOMB:game.setScreen(new GameScreen(game,admobHandler,GameManager.levelsTimeBomb.get(boardLevel-1+(boardSize-5)*30),boardSize,infinitronBoard,true));	break;
						
						}
						
					}
					else{
						activePopup = "complete";	
						Assets.playSound(Assets.completeSound,1f);						
						
						if(screenType==MainMenuScreen.GAME_ARCADE_2){							
							updateGameScore(GameState.dataArcade2,"arcade_2_b"+level+"_lvl_","dataArcade2");
						}
						else if(screenType==MainMenuScreen.GAME_ARCADE_3){							
							updateGameScore(GameState.dataArcade3,"arcade_3_b"+level+"_lvl_","dataArcade3");
						}
						else if(screenType==MainMenuScreen.GAME_INFINITRON){
							
						}
						else if(screenType==MainMenuScreen.GAME_TIME_BOMB){
							updateGameScore(GameState.dataTimeBomb,"timebomb_b"+level+"_lvl_","dataTimeBomb");							
						}					
					}
				
				}
				
			}						
			
			// Game over requires both timers at or below zero: `present` sets `timeToNextBomb` to
			// 0 when it places a bomb and then counts `timeToExplode` down.
			if(timeToExplode<=0 && timeToNextBomb<=0 && activePopup==""){
				Assets.stopSound(Assets.tickSound);
				if(isInfinitron)
					activePopup = "infinitronover";
				else
					activePopup = "gameover";
			}
			
			

			
		}
	}
	
	/**
	 * Records a board as "1" (solved) or "2" (solved with exactly one completed path per group)
	 * under prefix plus level, e.g. "arcade_2_b6_lvl_4". A first "2", or an upgrade from "1" to
	 * "2", earns a hint. An existing "2" stays unchanged, and the map is saved under `type` every
	 * time.
	 */
	private void updateGameScore(Map<String, String> data,String prefix,String type ){
			if(data.containsKey(prefix+GameManager.currentLevel)){				
				if(data.get(prefix+GameManager.currentLevel).equals("1") && currentPathsAddedByPlayer==gameLevel.dotList.size()){
					data.put(prefix+GameManager.currentLevel, "2");
					GameState.availableHints++;
					GameState.saveValuesToPrefs("availableHints");
				}
			}
			else{
				if(currentPathsAddedByPlayer==gameLevel.dotList.size()){
					data.put(prefix+GameManager.currentLevel, "2");
					GameState.availableHints++;
					GameState.saveValuesToPrefs("availableHints");
				}
				else{
					data.put(prefix+GameManager.currentLevel, "1");					
				}							
			}
			GameState.saveValuesToPrefs(type);
	}
	
	private void updateReady() {
		state = GAME_RUNNING;
	}

	private void updateRunning(float deltaTime) {
		
	}

	private void updatePaused() {
		if (Gdx.input.justTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		}

	}

	private void updateLevelEnd() {
		
	}

	private void updateGameOver() {
		
	}

	@Override
	public void present(float deltaTime) {		
		
		// The grid region covers the whole screen, so it is drawn opaque with blending off. The
		// batch is ended before the path helper runs because that helper draws outside this batch,
		// then begun again with blending for labels and sprites.
		if (state != GAME_PAUSED){
			
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			guiCam.update();
			batcher.setProjectionMatrix(guiCam.combined);
			
			batcher.disableBlending();
			batcher.begin();					
			batcher.draw(regionGrid, 0, 0);
			
			batcher.end();
			// While the solution popup is open, the level's stored result is drawn in place of the
			// player's paths.
			if(activePopup=="popupGameSolution"){
				GameScreenHelperMethods.DrawResult(gameLevel.result, gameLevel.dotList, screenWidth, screenHeight,level, dotColors, guiCam);
			}
			else
				GameScreenHelperMethods.DrawCurrentPaths(currentPaths,gameLevel.dotList,guiCam, screenWidth, screenHeight,level,dotColors);
			
			batcher.enableBlending();
			batcher.begin();			
			// Order numbers are shown only when groups have more than two dots.
			if(gameLevel.dotList.get(0).length>2) 
				drawDotsOrder();
			
			switch(screenType){
				
				case MainMenuScreen.GAME_ARCADE_2:
				case MainMenuScreen.GAME_ARCADE_3:
					if (!isInfinitron) {
						batcher.draw(Assets.lblArcade,30,740);
						batcher.draw(Assets.iconHint,300,660);
						Assets.font_ui_16_b.draw(batcher,"Hints", 370, 704);
						Assets.font_ui_16_b.draw(batcher,String.valueOf(GameState.availableHints), 380, 680);
						
					}
					else {							 
						batcher.draw(Assets.lblInfinitron, 30, 740);
						if(screenType==MainMenuScreen.GAME_ARCADE_2)batcher.draw(Assets.lblSmallArcade2dots,30,650);
						if(screenType==MainMenuScreen.GAME_ARCADE_3)batcher.draw(Assets.lblSmallArcade3dots,30,650);
							
					}
				break;
				case MainMenuScreen.GAME_TIME_BOMB:
					if (!isInfinitron){
						batcher.draw(Assets.lblTimeBomb,10,740);
						batcher.draw(Assets.iconHint,300,660);
						Assets.font_ui_16_b.draw(batcher,"Hints", 370, 704);
						Assets.font_ui_16_b.draw(batcher,String.valueOf(GameState.availableHints), 380, 680);
					}
					else{ 
						batcher.draw(Assets.lblInfinitron, 30, 740);						
						batcher.draw(Assets.lblSmallTimeBomb,50,680);							
					}
					
					// Bomb timers advance here and stop while a popup is open. First
					// `timeToNextBomb` runs down. Once it drops below zero on an unsolved board,
					// it is pinned at 0, a bomb is placed on a dot chosen by the helper, and the
					// explode timer restarts. A solved board resets the wait instead.
					if(activePopup==""){
						if(timeToNextBomb!=-1 && timeToNextBomb>0){
							timeToNextBomb-=deltaTime;					
							if(timeToNextBomb<0 && currentPaths.size()!=gameLevel.dotList.size()){
								timeToNextBomb=0;
								timeToExplode= timeToExplodeDefault;
								
								vBomb = GameScreenHelperMethods.getNewBombPosition(currentPaths,gameLevel.dotList);
								int[] pos = GameScreenHelperMethods.getVertexPos(vBomb, level, screenWidth, screenHeight);								
								// The bomb sprite is drawn offset by -10 and +10 from the dot's
								// position.
								bomb = new Bomb(pos[0]-10,pos[1]+10);
								Assets.playSound(Assets.tickSound,1f);
							}
							
							if(currentPaths.size()==gameLevel.dotList.size()){
								timeToNextBomb=timeToNextBombDefault;
							}
										
						}
						else{					
							// Countdown phase: above 2 s a still frame and the whole seconds show,
							// e.g. 3.6 shows "3". Below 2 s the sprite animates. Under 0.8 s the
							// number disappears and the explosion sound starts.
							timeToExplode-=deltaTime;						
							if(timeToExplode<2){
								bomb.update(deltaTime);
								TextureRegion keyFrame = Assets.bomb.getKeyFrame(bomb.stateTime, 0);
								batcher.draw(keyFrame, bomb.position.x, bomb.position.y, Bomb.DGO_WIDTH, Bomb.DGO_HEIGHT);								
								
								if(timeToExplode>0.8f){	Assets.font_script_18.draw(batcher,(int)timeToExplode+"",bomb.position.x+42,bomb.position.y+40);	}
								else{
									if(!bombIsPlaying){
										Assets.playSound(Assets.bombSound,1f);
										bombIsPlaying=true;
									}
								}
								
							}						
							else{								
								TextureRegion keyFrame = Assets.bomb.getKeyFrame(0, 0);
								batcher.draw(keyFrame, bomb.position.x, bomb.position.y, Bomb.DGO_WIDTH, Bomb.DGO_HEIGHT);	
								Assets.font_script_18.draw(batcher,(int)timeToExplode+"",bomb.position.x+42,bomb.position.y+40);	
							}
							
							
						}
					}
				break;
				
			}	
			
			// Infinitron shows the running score and board count, other modes show attempts and
			// the level number.
			if(isInfinitron){
				Assets.font_comic_sans_20.draw(batcher,"Score: "+String.valueOf(GameState.currentGameInfinitronScore), 290, 705);
				Assets.font_comic_sans_20.draw(batcher,"Level "+GameState.currentGameInfinitronNumberOfBoards, 290, 766);
			}
			else{
				Assets.font_comic_sans_20.draw(batcher,"Attempts: "+String.valueOf(this.currentPathsAddedByPlayer), 30, 690);
						
				Assets.font_comic_sans_20.draw(batcher,"Level "+GameManager.currentLevel, 300, 766);
			}
			
			batcher.draw(Assets.btnGiveUp,14,94);
			batcher.draw(Assets.btnRestart,264,94);
			
			// `debugString` holds "x_y" from the last held touch; a 100x100 cursor is centred on
			// it.
			if(!debugString.equals("") ){
				String sDebug[] = debugString.split("_");
			
				int debugX = Integer.parseInt(sDebug[0]);
				int debugY = Integer.parseInt(sDebug[1]);
				
				batcher.draw(Assets.cursor,debugX-50,debugY-50,100,100);
			}
			
			
			//Draw Popups			
			if(activePopup!="" && activePopup!="popupGameSolution") batcher.draw(Assets.bgGrey,0,0,screenWidth,screenHeight);		
			
			if(activePopup=="giveup"){
				batcher.draw(Assets.popupQuit,40,250,400,400);							
			}
			else if(activePopup=="restart"){
				batcher.draw(Assets.popupRestart,40,250,400,400);
			}
			else if(activePopup=="complete"){
				batcher.draw(Assets.popupComplete,40,250,400,400);
			}
			else if(activePopup=="gameover"){
				batcher.draw(Assets.popupGameOver,40,250,400,400);
			}
			else if(activePopup=="infinitron"){
				batcher.draw(Assets.popupInfinitron,40,250,400,400);
			}
			else if(activePopup=="gethint"){
				batcher.draw(Assets.popupGetSolution,40,250,400,400);
			}
			else if(activePopup=="gethintnohints"){
				batcher.draw(Assets.popupGetSolutionNoHints,40,250,400,400);
			}
			else if(activePopup=="infinitronover"){
				batcher.draw(Assets.popupInfinitronOver,40,250,400,400);
			}
			else if(activePopup=="popupGameSolution"){
				batcher.draw(Assets.bgGrey,0,700,screenWidth,100);
				batcher.draw(Assets.bgGrey,0,0,screenWidth,100);
				batcher.draw(Assets.popupGameSolution,0,80,screenWidth,640);
				
			}
			
			batcher.end();
			
		}
		
	}
	


	
	


	private boolean isClicked(Rectangle bounds, float click_x, float click_y) {
		return OverlapTester.pointInRectangle(bounds, click_x, click_y);
	}

	/**
	 * Ten fixed opaque colours, one per dot group index.
	 */
	private void initDotColors(){
		dotColors[0] = new Color(1,0,0,1);
		dotColors[1] = new Color(0,1,0,1);
		dotColors[2] = new Color(0,0,1,1);
		dotColors[3] = new Color(1,1,0,1);
		dotColors[4] = new Color(0,1,1,1);
		dotColors[5] = new Color(1,0,1,1);
		dotColors[6] = new Color(1,0.5f,0.5f,1);
		dotColors[7] = new Color(1,0.5f,0,1);
		dotColors[8] = new Color(1,0,0.5f,1);
		dotColors[9] = new Color(0.5f,0.5f,0.5f,1);
	}
	
	/**
	 * The board texture is released on pause, and `present` draws nothing while paused. `resume`
	 * rebuilds the texture with `DrawAll` before setting the state back to running.
	 */
	@Override
	public void pause() {
		if(texture!=null)
			texture.dispose();
		state = GAME_PAUSED;
		
	}

	@Override
	public void resume() {
		DrawAll();
		state = GAME_RUNNING;
	}
	
	/**
	 * Releases the board texture and the sprite batch this screen created.
	 */
	@Override
	public void dispose() {
		if(texture!=null)
			texture.dispose();
		batcher.dispose();
	}

}
