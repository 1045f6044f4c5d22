/*
 * Shows a connect-the-dots test board: it loads every level from a text file, draws the grid and
 * coloured dots into a texture once per level, and draws that texture each frame under the current
 * paths, dot numbering, labels, buttons and any popup. The constructor must run createList before
 * reading levels, and initDotColors and the board size must be set before startNewLevel, because
 * drawing reads both. In debug mode, touching three 100-unit corner squares steps back or forward
 * through the loaded levels or appends the current level's source text to an external file. Level
 * switches rebuild the line mesh and the baked grid texture.
 */
package com.evvodor.connectdots.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evvodor.connectdots.IActivityRequestHandler;
import com.evvodor.connectdots.core.Assets;
import com.evvodor.connectdots.core.Game;
import com.evvodor.connectdots.core.GameState;
import com.evvodor.connectdots.core.OverlapTester;
import com.evvodor.connectdots.core.World;
import com.evvodor.connectdots.core.WorldRenderer;
import com.evvodor.connectdots.objects.Bomb;
import com.evvodor.connectdots.objects.GameLevel;
import com.evvodor.connectdots.objects.Vertex;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class TestScreen extends Screen {

	/**
	 * One colour per dot group, matched by position in gameLevel.dotList; initDotColors fills all
	 * ten entries.
	 */
	public Color[] dotColors = new Color[10];

	public static final int GAME_READY = 0;
	public static final int GAME_RUNNING = 1;
	public static final int GAME_PAUSED = 2;
	public static final int GAME_LEVEL_END = 3;
	public static final int GAME_OVER = 4;
	
	/**
	 * Static and shared by every instance; the constructor clears both before loading, and entry i
	 * of levels_String is the raw text that produced entry i of levels.
	 */
	public static ArrayList<GameLevel> levels = new ArrayList<GameLevel>();
	public static ArrayList<String> levels_String = new ArrayList<String> ();
	
	int screenWidth = 480;
	int screenHeight = 800;
	/**
	 * Holds the board size in cells per side, not a level number; it is the divisor for every
	 * square size, so zero would divide by zero.
	 */
	int level = 0;
	public int state;
	
	public int showTutorial=0;
	private int showNewNpcs = 0;

	ArrayList<List<Vertex>> currentPaths = new ArrayList<List<Vertex>>();
	List <Vertex> currentPath = null;
	
	String previousSquare = "";
	
	TextureRegion regionGrid;
	TextureRegion regionCurrentPaths;
	TextureRegion regionDots ;
	TextureRegion regionPaths;

	String activePopup="";
	Rectangle popupButtonLeft = null;
	Rectangle popupButtonRight = null;
	
	float timer=4;
	float timeToNextBomb = timer;
	float timeToExplode = timer;
	Vertex vBomb = null;

	
	int screenType;
	
	
	OrthographicCamera guiCam;
	Vector3 touchPoint;
	SpriteBatch batcher;
	World.WorldListener worldListener;
	World world;
	WorldRenderer renderer;
	GameLevel gameLevel;
	
	/**
	 * One-based level number; it is turned into a list index as currentLevel - 1.
	 */
	int currentLevel = 1;
	
	IActivityRequestHandler admobHandler;

	Rectangle bunMissileBounds;
	Rectangle bunCannonBounds;
	Rectangle airstrikeBounds;
	Rectangle weaponSelBounds;
	Rectangle pauseBounds;
	Rectangle resumeBounds;
	Rectangle quitBounds;
	Rectangle shotBounds;
    Bomb bomb;


    public Rectangle moveUp;
    public Rectangle moveLeft;
    public Rectangle moveRight;
    public Rectangle moveDown;
    
    private boolean debug=true;
    private String debugString = "";

    private float removeTimer = 0.0f;
	private int currentPathsAddedByPlayer = 0;

	private Stage ui;

	Mesh lineMesh;
	
    /**
     * Clears and reloads the shared level lists from the file, starts on the first level, then
     * bakes its board.
     */
    public TestScreen(Game game, IActivityRequestHandler _admobHandler, int boardSize, int screenType, String file) {
        super(game);
        if(_admobHandler != null){
        	admobHandler =  _admobHandler;
        	admobHandler.showAds(true);
        }
        
        Assets.startMusic(Assets.musicTypes.BATTLE_MUSIC);
        
        state = GAME_READY;
        levels.clear();
        levels_String.clear();
        createList(levels, levels_String, file);
        gameLevel = levels.get(0);

        this.screenType = screenType;
        
		guiCam = new OrthographicCamera(screenWidth, screenHeight);
		// Centring the camera makes the visible area run from 0 to 480 across and 0 to 800 upward,
		// the space used by every rectangle and draw position below.
		guiCam.position.set(screenWidth / 2, screenHeight / 2, 0);
		touchPoint = new Vector3();
		batcher = new SpriteBatch();
		
		worldListener = new World.WorldListener() {
			@Override
			public void hit() {
			}

			@Override
			public void coin() {
			}
		};
		world = new World(worldListener);
		renderer = new WorldRenderer(batcher, world, this);
		

		
		pauseBounds = new Rectangle(256, 416, 64, 64);
		resumeBounds = new Rectangle(64, 240, 192, 36);
		quitBounds = new Rectangle(64, 204, 192, 36);
        
        popupButtonLeft = new Rectangle(110,275,120,56);
        popupButtonRight = new Rectangle(250,275,120,56);
        
        initDotColors();

        
		// Room for 2000 vertices with one two-component position attribute; a new mesh replaces
		// this one on every level switch.
		lineMesh = new Mesh(false, 2000, 0, new VertexAttribute(0, 2, "a_pos"));

		// Must be assigned before startNewLevel, since DrawAll divides the screen width by it.
		level=boardSize;
        startNewLevel();

    }

    public void startNewLevel() {
        DrawAll();
    }

    public void DrawAll() {
        // Frees the previous level's texture before a new one is baked, so switching levels does
        // not keep old textures alive.
        if (regionGrid != null)
            regionGrid.getTexture().dispose();

        Pixmap pixmap = new Pixmap(screenWidth, screenHeight, Pixmap.Format.RGBA8888);
        // The 1024x1024 texture holds the 480x800 pixmap in one corner; the region built below
        // crops to just that part.
        Texture texture = new Texture(1024, 1024, Pixmap.Format.RGBA8888);
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        texture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
        
        // The board lines are drawn first so the dot circles paint over them.
        CreateBoard(level, pixmap);
        DrawDots(gameLevel.dotList, pixmap);
        
    	if(debug)
    		GameScreenHelperMethods.DrawResult(gameLevel.result, gameLevel.dotList, screenWidth, screenHeight, level, dotColors, guiCam);
        
        texture.draw(pixmap, 0, 0);
        regionGrid = new TextureRegion(texture, 0, 0, screenWidth, screenHeight);

        // The pixels have already been copied into the texture, so the pixmap is no longer needed.
        pixmap.dispose();
    }

	public void DrawDots(ArrayList<Vertex[]> dotList, Pixmap pixmap) {
    	int index = 0;
        // Integer division: 480 / 6 gives 80-pixel squares, while 480 / 7 gives 68, leaving 4
        // pixels at the right unused.
        int squareSize = screenWidth / level ;
    	
        for (Vertex[] vList : dotList) {
        	Color currentColor = dotColors[index];
	        for (Vertex v : vList) {
	    		pixmap.setColor(currentColor);
	
	            // Vertex names are split on underscores, with column at index 1 and row at index
	            // 2; for a name ending in 2_3 on a 6-cell board, x = 2*80+40 = 200 and y =
	            // 3*80+40+160 = 440 in pixmap space, where y grows downward.
	            String[] s = v.name.split("_");
	            int x = (Integer.parseInt(s[1])) * (squareSize) + (squareSize / 2);
	            int y = (Integer.parseInt(s[2])) * (squareSize) + (squareSize / 2) + (screenHeight - screenWidth) / 2;
	            pixmap.fillCircle(x, y, 20);
	        }
        	index++;
		}
		
	}

	public void CreateBoard(int boardSize, Pixmap pixmap) {
		// Vertical lines start at x = 0 every square width, spanning the centred board from y =
		// 160 to y = 640 on a 480x800 screen.
		pixmap.setColor(1, 0, 0, 1);
		int squareSize = screenWidth / boardSize;
		for (int i = 0; i < screenWidth; i += squareSize) {
			pixmap.drawLine(i, (screenHeight - screenWidth) / 2, i, screenHeight - (screenHeight - screenWidth) / 2);
		}
		// The loop stops before x = 480, so this extra line at x = 479 closes the right edge.
		pixmap.drawLine(screenWidth - 1, (screenHeight - screenWidth) / 2, screenWidth - 1,
				screenHeight - (screenHeight - screenWidth) / 2);

		for (int i = (screenHeight - screenWidth) / 2; i < screenHeight - (screenHeight - screenWidth) / 2; i += squareSize) {
			pixmap.drawLine(0, i, screenWidth, i);
		}
		// The row loop stops before the bottom of the board, so this line closes it at y = 640.
		pixmap.drawLine(0, screenHeight - (screenHeight - screenWidth) / 2, screenWidth, screenHeight
				- (screenHeight - screenWidth) / 2);
	}

	/**
	 * Writes the 1-based position of each vertex within its group next to the dot; it must run
	 * between batcher.begin and batcher.end.
	 */
	public void drawDotsOrder() {
		int squareSize = screenWidth / level;
		for (Vertex[] vList : gameLevel.dotList) {
			int index = 1;
			for (Vertex v : vList){
	        	String[] s = v.name.split("_");
	            int x = (Integer.parseInt(s[1])) * (squareSize) + (squareSize / 2) - 7;
	            // Flips the pixmap row into camera space, where y grows upward: for row 3 on a
	            // 6-cell board the dot centre 440 becomes 800 - 440 = 360, and the +9 and -7
	            // nudges give a text position of (193, 369).
	            int y = screenHeight - (Integer.parseInt(s[2])) * (squareSize) - ((squareSize / 2) + (screenHeight - screenWidth) / 2) + 9;
	            Assets.font_script_20.draw(batcher, String.valueOf(index), x, y);
	            index++;
			}
		}
		
	}

	@Override
    public void update(float deltaTime) {

        if (Gdx.input.justTouched()) {
            // Converts the touch from screen pixels, with y downward, into the same 480x800 camera
            // units the rectangles use.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            
            if(debug){
	            if(OverlapTester.pointInRectangle(new Rectangle(0,0,100,100), touchPoint.x, touchPoint.y)){
	            	// currentLevel stays within 1 and the number of loaded levels.
	            	if(currentLevel > 1){currentLevel--;}
            		// Reloads the level even when already at level 1, so touching this corner also
            		// resets the first level.
            		gameLevel = levels.get(currentLevel -1);
        	        initDotColors();
        	        
        			// The old mesh is disposed before being replaced so its GPU buffers are
        			// released.
        			lineMesh.dispose();
        			lineMesh = new Mesh(false, 2000, 0, new VertexAttribute(0, 2, "a_pos"));

            		startNewLevel();
	            }
	            
	            if(OverlapTester.pointInRectangle(new Rectangle(380,0,100,100), touchPoint.x, touchPoint.y)){
	            	if(currentLevel < levels.size()){currentLevel++;}
            		gameLevel = levels.get(currentLevel -1);
        	        initDotColors();
        			lineMesh.dispose();
        			lineMesh = new Mesh(false, 2000, 0, new VertexAttribute(0, 2, "a_pos"));
        			startNewLevel();
	            }
	            
	            if(OverlapTester.pointInRectangle(new Rectangle(0,700,100,100), touchPoint.x, touchPoint.y)){
	        		// Opens the file for appending, and the trailing "%" keeps the same level
	        		// separator that createList splits on, so dumped levels can be read back.
	        		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(Gdx.files.external("dumpdots.txt").write(true)));
				    try {
				        out.write(levels_String.get(currentLevel -1)+"%");
				        out.close();
				    } catch (IOException e) {
				        e.printStackTrace();
				    }
	            }
            }
        }
    }

    /**
     * Moves from ready to running and does nothing else.
     */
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
        GL20 gl = Gdx.gl;
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gl.glEnable(3);

        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);

        //Background
        batcher.disableBlending();
        // The grid is opaque, so it is drawn without blending; this first batch is ended before
        // the path helper runs so the grid is already drawn underneath the paths.
        batcher.begin();
        
        
        batcher.draw(regionGrid, 0, 0);
        batcher.end();
		GameScreenHelperMethods.DrawCurrentPaths(currentPaths, gameLevel.dotList, guiCam, screenWidth, screenHeight, level, dotColors);
        
        
        
        
        

        batcher.enableBlending();
        batcher.begin();



		// Order numbers are drawn only when the first dot group holds more than two vertices;
		// levels made of pairs show none.
		if(gameLevel.dotList.get(0).length > 2){
			drawDotsOrder();
		}

			
		// Matches the mode constants from MainMenuScreen; any other screen type draws no mode
		// label or hint counter.
		switch (screenType) {
			case MainMenuScreen.GAME_ARCADE_2:
			case MainMenuScreen.GAME_ARCADE_3:				
				batcher.draw(Assets.lblArcade, 30, 740);

				batcher.draw(Assets.iconHint, 300, 660);
		        Assets.font_ui_16_b.draw(batcher, "Hints", 370,704);		        
		        Assets.font_ui_16_b.draw(batcher, String.valueOf(GameState.availableHints), 380, 680);
				break;
			case MainMenuScreen.GAME_INFINITRON:
				batcher.draw(Assets.lblInfinitron, 10, 740);
				break;
		}        
        

        Assets.font_comic_sans_20.draw(batcher, "Level " + currentLevel, 300, 766);        
        Assets.font_comic_sans_20.draw(batcher, "Attempts: " + String.valueOf(currentPathsAddedByPlayer), 30, 690);
        
        
        
		batcher.draw(Assets.btnGiveUp, 14, 94);
		batcher.draw(Assets.btnRestart, 264, 94);
        
		//Debug
		batcher.draw(Assets.bgGrey, 0, 0,100,100);
		batcher.draw(Assets.bgGrey, 380, 0,100,100);
		batcher.draw(Assets.bgGrey, 0, 700,100,100);

		// At most one popup is drawn, chosen by activePopup; a value not listed here draws none.
		if(activePopup == "giveup"){
			batcher.draw(Assets.popupQuit, 40, 250,400,400);

		}else if(activePopup == "restart"){
			batcher.draw(Assets.popupRestart, 40, 250,400,400);

		}else if(activePopup == "complete"){
			batcher.draw(Assets.popupComplete, 40, 250,400,400);
			
		}else if(activePopup == "gameover"){
			batcher.draw(Assets.popupGameOver, 40, 250,400,400);
			
		}else if(activePopup == "infinitron"){
			batcher.draw(Assets.popupInfinitron, 40, 250,400,400);
			
		}else if(activePopup == "gethint"){
			batcher.draw(Assets.popupGetSolution, 40, 250,400,400);			
		}else if(activePopup == "gethintnohints"){
			batcher.draw(Assets.popupGetSolutionNoHints, 40, 250,400,400);			
		}
		
		
        batcher.end();

    }
    
    private boolean isClicked(Rectangle bounds, float click_x, float click_y) {
        return OverlapTester.pointInRectangle(bounds, click_x, click_y);
    }
    

    
	/**
	 * New Color objects are made on each call, so colours reset whenever a level is switched.
	 */
	private void initDotColors(){
        dotColors[0] = new Color(1,0,0, 1);
        dotColors[1] = new Color(0,1,0, 1);
        dotColors[2] = new Color(0,0,1, 1);
        dotColors[3] = new Color(1,1,0, 1);
        dotColors[4] = new Color(0,1,1, 1);
        dotColors[5] = new Color(1,0,1, 1);
        
        dotColors[6] = new Color(1,.5f,.5f, 1);
        dotColors[7] = new Color(1,.5f,0, 1);
        dotColors[8] = new Color(1,0,.5f, 1);
        dotColors[9] = new Color(.5f,.5f,.5f, 1);
	}
	
	/**
	 * Levels are separated by "%"; each level has a dots part and a result part joined by "-",
	 * groups inside each part are separated by "#", and vertex names inside a group by "|". A
	 * level with no "-" throws when reading its result part.
	 */
	public static void createList(ArrayList<GameLevel> aObjectList, ArrayList<String> aStringList, String filename){
		
		InputStream stream = Gdx.files.internal(filename).read();

		String s = convertStreamToString(stream);
		String[] sLevels = s.split("%");
		
		for (String sLevel : sLevels) {
			aStringList.add(sLevel);
			String[] sLevelComponents = sLevel.split("-");
			String[] sDots = sLevelComponents[0].split("#");
			String[] sResults = sLevelComponents[1].split("#");
			
			ArrayList<Vertex[]> dotList = new ArrayList<Vertex[]>();
			ArrayList<ArrayList<List<Vertex>>> result = new ArrayList<ArrayList<List<Vertex>>>();
			
			for (String dot : sDots) {
				  // The pipe is escaped because split takes a regular expression, where a bare "|"
				  // would match the empty string.
				  String[] sVertex = dot.split("\\|");
				  Vertex[] vList = new Vertex[sVertex.length];
				  for (int i = 0; i < sVertex.length; i++) {
					  vList[i] = new Vertex(sVertex[i]);
				}
				  dotList.add(vList);
			}
			
			ArrayList<List<Vertex>> vArray = new ArrayList<List<Vertex>>();
			for (String dot : sResults) {
				  String[] sVertex = dot.split("\\|");
				  List<Vertex> vList = new ArrayList<Vertex>();
				  for (int i = 0; i < sVertex.length; i++) {
					  vList.add(new Vertex(sVertex[i]));
				}
				  vArray.add(vList);
			}
			// Each level gets exactly one result set, holding every path group of its result part.
			result.add(vArray);
			GameLevel gl = new GameLevel();
			gl.dotList = dotList;
			gl.result = result;
			
			aObjectList.add(gl);
		}
	}

	public static String convertStreamToString(InputStream is) {
	    // The \A delimiter matches only at the very start of the input, so next() returns the
	    // whole stream as one token; an empty stream falls back to an empty string.
	    Scanner s = new Scanner(is).useDelimiter("\\A");
	    String text = s.hasNext() ? s.next() : "";
	    // Closing the Scanner closes the stream too.
	    s.close();
	    return text;
	}    
    
    

    @Override
    public void pause() {
        // Only a running game becomes paused; other states are left as they are.
        if (state == GAME_RUNNING)
            state = GAME_PAUSED;
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        batcher.dispose();
        lineMesh.dispose();
        // regionGrid is set by the constructor's first DrawAll, so its texture exists to be
        // released here.
        regionGrid.getTexture().dispose();
    }

}
