/*
 * Runs one puzzle round: it sizes the board to the screen, plays an assembling intro, draws the
 * field with selection highlights and a sliding move, and turns taps into selections, moves, undo,
 * redo and menu requests. Draw and touchDownEvent share the selection, the move in flight and
 * animationCycle, which drives the intro fade, the victory shuffle and when the end dialog
 * appears. A move reaches GameMap only once its slide finishes inside Draw, and touches are
 * ignored until then.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Game{
	/**
	 * 1 plays the assembling intro in Draw; 0 skips it.
	 */
	int animateStartMethod;


	int moveX,moveY;
	float movingCycle;
	int undoUsed=0;
	int restartUsed=0;

	int spriteSizeX=110;
	int spriteSizeY=110;
	int spriteSpace=5;
	int selectSize=0;
	float selectSizeF=0;
	float selectV = 0.5f; //Animation parameter (select cube)
	int maxSelectSize=3;
	int minSelectSize=-3;
	int xOfs=5;
	int yOfs=5;
	boolean selected =false;
	boolean moving = false; //if tile moving from one point to another
	boolean animate = true; //if a game field is animated (animation of assembling and tile moving animation)
	
	Button undoButton, redoButton, menuButton;
	Texture[] tileTextures = new Texture[8];
	Texture selectTexture;
	Texture bgTexture;
			
	boolean readyToPlay;
	float animationCycle;
	GameMap gameMap;
	int pattern, difficult;
	boolean tournamentGame;
		
	/**
	 * Selected cell, or -1 for none; the victory shuffle also reuses it to track the tile it
	 * placed last.
	 */
	int selectX, selectY;
	boolean gameOver;
	GameOver gameOverDialog;
		
	public Game (int ipattern){
		int buttonWidth=Tessera.currentSettings.buttonWidth;
		int buttonHeight=Tessera.currentSettings.buttonHeight;
		
		animate = Tessera.currentSettings.isAnimation;
		
		undoButton = new Button(Tessera.textContentData.sUndo, 0, 0, buttonWidth, buttonHeight, 0,-buttonHeight);
		redoButton = new Button(Tessera.textContentData.sRedo, Gdx.graphics.getWidth()/2-buttonWidth/2, 0, buttonWidth, buttonHeight, Gdx.graphics.getWidth()/2-buttonWidth/2,-buttonHeight);
		menuButton = new Button(Tessera.textContentData.sMenu, Gdx.graphics.getWidth()-buttonWidth, 0, buttonWidth, buttonHeight, Gdx.graphics.getWidth()-buttonWidth,-buttonHeight);
		
		// Hide starts a fade from full alpha; forcing animationCycle to 0 makes the first Draw end
		// it at once with the buttons invisible.
		redoButton.Hide();
		redoButton.animationCycle=0.0f;
		undoButton.Hide();
		undoButton.animationCycle=0.0f;
		
		// Textures are indexed by cell value; texture 0 is drawn for empty cells and for the
		// selected tile's origin.
		for (int i = 0; i <= 7; i++) {
			tileTextures[i]= Tessera.assetManager.get("data/"+Tessera.currentSettings.textureSetPath+Integer.toString(i)+".png");
		}
		selectTexture = Tessera.assetManager.get("data/"+Tessera.currentSettings.textureSetPath+"select.png");
		bgTexture = Tessera.assetManager.get("data/"+Tessera.currentSettings.textureSetPath+"background.jpg");
		
		readyToPlay = false;
		animationCycle = 0;
		// The pattern number packs its fields as decimal digits: 123 gives pattern 3, difficult 2
		// and, being at least 100, a tournament game.
		gameMap = new GameMap(ipattern);
		pattern=ipattern%10;
		difficult=(ipattern/10)%10;
		tournamentGame=(ipattern>=100);
		if (tournamentGame) {
			gameMap.isTournament = true;
			gameMap.totalMoves = Tessera.tournamentMoves;
		}
		selectX = -1;
		selectY = -1;
		selected=false;
		gameOver=false;
		gameOverDialog = new GameOver(false);
		SetBoardSize();
	}
	
	public Game (String fName){
		// The map built here is replaced by the saved one, so board sizing is redone and
		// tournament state comes from the file.
		this(0);
		gameMap=GameMap.Load(fName);
		tournamentGame=gameMap.isTournament;
		Tessera.tournamentMoves=gameMap.totalMoves;
		SetBoardSize();
		pattern=gameMap.pattern;
		difficult=gameMap.difficult;
	}
	
	/**
	 * Fits square tiles into the screen width and the height left after the button bar, banner and
	 * a 32-pixel margin, then centres the board. Example: width 720, 6 columns, spacing 5 give
	 * (720-30)/6 = 115; height 1280, 7 rows, button and banner 100 each give (1280-35-232)/7 =
	 * 144, so tiles are 115 and xOfs is (720-120*6)/2 = 0.
	 */
	public void SetBoardSize() {
		spriteSizeX =(Gdx.graphics.getWidth()-spriteSpace*gameMap.sizeX)/gameMap.sizeX;
		spriteSizeY =(Gdx.graphics.getHeight()-spriteSpace*gameMap.sizeY-Tessera.currentSettings.buttonHeight-Tessera.currentSettings.bannerHeight-32)/gameMap.sizeY;
		if (spriteSizeX >spriteSizeY)
			spriteSizeX =spriteSizeY;
		else
			spriteSizeY =spriteSizeX;
		xOfs =(Gdx.graphics.getWidth()-(spriteSpace+spriteSizeX)*gameMap.sizeX)/2;
		yOfs = Tessera.currentSettings.buttonHeight+16+(Gdx.graphics.getHeight()-(spriteSpace+spriteSizeY)*gameMap.sizeY-Tessera.currentSettings.buttonHeight-Tessera.currentSettings.bannerHeight-32)/2;
		animateStartMethod=1;
		if (!animate) animateStartMethod = 0;
		// mapLast holds each tile's starting x for the intro slide; row 0 starts at 0, and in
		// higher rows columns further left start further left, e.g. tile 115 and spacing 5 in row
		// 2 put the last column at 230 and the one before it at -10.
		for (int ix=0;ix<gameMap.sizeX;ix++) {
			for (int iy=0;iy<gameMap.sizeY;iy++) {
				gameMap.mapLast[gameMap.sizeX-ix -1][iy] = -ix*iy*(spriteSizeX +spriteSpace)+ spriteSizeX *iy;
			}
		}
	}
	
	/**
	 * Plays the win shuffle by rewriting gameMap.map: on about 60% of frames a random tile appears
	 * in a random empty cell and the previous one is cleared, other tiles change face, and past
	 * 0.75 every cell becomes empty. At 0.01 per frame it lasts 100 frames, or one with animations
	 * off.
	 */
	public boolean DrawVictoryAnimation(SpriteBatch batch) {
		if (!Tessera.currentSettings.isAnimation) animationCycle=1;
		//Randomly changes TileMap
		if (Math.random()>0.4) {
			int ix=(int)(Math.random()*gameMap.sizeX);
			int iy=(int)(Math.random()*gameMap.sizeY);
			if (gameMap.map[ix][iy]==0) {
				if (selectY>=0 && selectX>=0 && gameMap.map[selectX][selectY]>0) {
					gameMap.map[selectX][selectY]=0;
				}
				gameMap.map[ix][iy]=1+(int)(Math.random()*7);
				selectX=ix;
				selectY=iy;
			}
		}
		//Animate tiles
		for (int ix=0;ix<gameMap.sizeX;ix++) {
			for (int iy=0;iy<gameMap.sizeY;iy++) {
				if (gameMap.map[ix][iy]!=-1) {
					if (gameMap.map[ix][iy]>0 && ix!=selectX && iy !=selectY ) {
						gameMap.map[ix][iy]=1+(int)(Math.random()*7);
					}
						
					if (animationCycle>0.75 && gameMap.map[ix][iy]!=-1) {
						gameMap.map[ix][iy]=0;
					}
					batch.setColor(	1.0f, 1.0f, 1.0f, 1.0f);
					batch.draw(tileTextures[gameMap.map[ix][iy]], xOfs +(spriteSizeX +spriteSpace)*ix, yOfs +(spriteSizeY +spriteSpace)*iy, spriteSizeX, spriteSizeY);
				}
			}
		}
		animationCycle+=0.01;
		if (animationCycle>=1) {
			animationCycle=1;
			return true;
		}
		return false;
	}	
	
	/**
	 * Slides each tile right from its mapLast x toward its place while fading in by 0.07 per
	 * frame. The step is the squared remaining distance over 5, kept between 1 and a tile width,
	 * so 20 pixels away moves 80 and 3 away moves 1. Returns true only on a frame where every tile
	 * was already in place.
	 */
	boolean DrawAnimation(SpriteBatch batch) {
		int vx;
		boolean res=true;
		for (int ix=0;ix<gameMap.sizeX;ix++) {
			for (int iy=0;iy<gameMap.sizeY;iy++) {
				if (gameMap.map[ix][iy]!=-1) {
					batch.setColor(	1.0f, 1.0f, 1.0f, animationCycle);
					batch.draw(tileTextures[gameMap.map[ix][iy]], gameMap.mapLast[ix][iy], yOfs +(spriteSizeY +spriteSpace)*iy, spriteSizeX, spriteSizeY);
					
					if (gameMap.mapLast[ix][iy]<xOfs +(spriteSizeX +spriteSpace)*ix) {
						res=false;
						vx=(int)(Math.pow(xOfs +(spriteSizeX +spriteSpace)*ix-gameMap.mapLast[ix][iy],2)/5);
						if (vx==0) vx=1;
						if (vx> spriteSizeX ) vx= spriteSizeX ;
						gameMap.mapLast[ix][iy]+=vx;
					}else{
						gameMap.mapLast[ix][iy]=xOfs +(spriteSizeX +spriteSpace)*ix;
					}
				}
			}
		}
		animationCycle+=0.07;
		if (animationCycle>=1) {
			animationCycle=1;
		}
		return res;
	}
	
	/**
	 * Each frame runs one phase: the intro until DrawAnimation reports done, the victory shuffle
	 * while gameOver and animationCycle is under 1, or the playing field with header, buttons and,
	 * at game end, the dialog.
	 */
	public void Draw(SpriteBatch batch) {
		//---------------------------------------------------
		batch.setColor(1, 1, 1, 1);
		batch.draw(bgTexture, 0, 0);
		
		if (!readyToPlay) {
			if (animateStartMethod == 0) {
				readyToPlay=true;
			} else { 
				readyToPlay=DrawAnimation(batch); 
			}
		}else{
			if (gameOver && animationCycle<1.0f) {
				DrawVictoryAnimation(batch);
			}else{
			//-----DRAWING FIELD-------------------------------
				selectSizeF += selectV;
				// The pulse swings between -3 and 3 in steps of 0.5 and tints move targets to 0.5
				// plus selectSizeF/12, so from 0.25 to 0.75.
				if ( selectSizeF >= maxSelectSize || selectSizeF <= minSelectSize) selectV = -selectV;
				selectSize = (int)selectSizeF;
				
				for (int ix=0;ix<gameMap.sizeX;ix++) {
					for (int iy=0;iy<gameMap.sizeY;iy++) {
						if (gameMap.map[ix][iy] != -1) {
							// The selected tile's own cell shows the empty texture; the tile
							// itself is drawn on top after the loop.
							if (ix==selectX && iy==selectY) {
								batch.setColor(	1.0f, 1.0f, 1.0f, 1.0f);
								batch.draw(tileTextures[0], xOfs +(spriteSizeX +spriteSpace)*ix, yOfs +(spriteSizeY +spriteSpace)*iy, spriteSizeX, spriteSizeY);
							}else{
								if (Math.abs(ix-selectX)<=2 && Math.abs(iy-selectY)<=2 && selected) {
									int dx=ix-selectX;
									int dy=iy-selectY;
									// Only cells two away in a straight or diagonal line are asked
									// CanMove; other cells are dimmed.
									if ((dx%2==0) && (dy%2==0)) {
										//Draw the cube over the CanMove (if can move)
										if (gameMap.CanMove(ix,iy, selectX, selectY)) {
											batch.setColor(	1.0f, 1.0f, 1.0f, 0.8f);
											batch.draw(tileTextures[gameMap.map[ix][iy]], xOfs +(spriteSizeX +spriteSpace)*ix, yOfs +(spriteSizeY +spriteSpace)*iy, spriteSizeX, spriteSizeY);
											//Draw the selector over the CanMove (if can move)
											batch.setColor(	0.5f+1.0f*(selectSizeF/(maxSelectSize*4)), 0.5f+1.0f*(selectSizeF/(maxSelectSize*4)),  0.5f+1.0f*(selectSizeF/(maxSelectSize*4)),  0.5f+1.0f*(selectSizeF/(maxSelectSize*4)));
											batch.draw(selectTexture, xOfs +(spriteSizeX +spriteSpace)*ix, yOfs +(spriteSizeY +spriteSpace)*iy, spriteSizeX, spriteSizeY);	
										}else{
											batch.setColor(	1.0f, 1.0f, 1.0f, 0.5f);
											batch.draw(tileTextures[gameMap.map[ix][iy]], xOfs +(spriteSizeX +spriteSpace)*ix, yOfs +(spriteSizeY +spriteSpace)*iy, spriteSizeX, spriteSizeY);
										}
									}else{
										batch.setColor(	1.0f, 1.0f, 1.0f, 0.5f);
										batch.draw(tileTextures[gameMap.map[ix][iy]], xOfs +(spriteSizeX +spriteSpace)*ix, yOfs +(spriteSizeY +spriteSpace)*iy, spriteSizeX, spriteSizeY);
									}
								}else{
									if (selected) {
										batch.setColor(1.0f, 1.0f, 1.0f, 0.5f);
									}else{
										batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
									}
									
									batch.draw(tileTextures[gameMap.map[ix][iy]], xOfs +(spriteSizeX +spriteSpace)*ix, yOfs +(spriteSizeY +spriteSpace)*iy, spriteSizeX, spriteSizeY);
								}
							}
						}
					}
				}
		//-------------------------------------------------
				if (selected) {
					batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					batch.draw(tileTextures[gameMap.map[selectX][selectY]], xOfs+selectX*(spriteSizeX+spriteSpace),yOfs+selectY*(spriteSizeY+spriteSpace), spriteSizeX, spriteSizeY);
				}
				// The slide advances a fifth of a tile per frame and ends near two tile widths;
				// with 115-pixel tiles steps are 23 and the ninth frame, at 207, is within 28 of
				// 230. Only then is the move applied and redo history cleared.
				if (moving){
					movingCycle += spriteSizeX / 5;
					batch.draw(tileTextures[gameMap.map[selectX][selectY]], xOfs+selectX*(spriteSizeX+spriteSpace) + (int) (movingCycle * (moveX-selectX) / 2), yOfs+selectY*(spriteSizeY+spriteSpace) + (int) (movingCycle * (moveY-selectY) / 2), spriteSizeX, spriteSizeY);
					if ((!animate)||(Math.abs(movingCycle-spriteSizeX *2)<=spriteSizeX /4)) {
						moving=false;
						movingCycle=0;	
						gameMap.redoInfo.clear();
						gameMap.MakeMove(selectX, selectY, moveX, moveY);
						if (gameMap.IsGameOver()) {
							gameOver=true;
							// A single remaining tile is a win and starts the victory shuffle;
							// otherwise animationCycle 1 shows the dialog straight away.
							if (gameMap.TileCount()==1){
								animationCycle=0;
								gameOverDialog = new GameOver(true);
							}else{
								animationCycle=1;
								gameOverDialog = new GameOver(false);
							}
						}
						selectX=-1;
						selectY=-1;
						selected=false;
					}
				}
			//-----DRAWING MENU--------------------------------
				Tessera.font.draw(batch, Tessera.textContentData.sTiles+Integer.toString(gameMap.TileCount()), 5, Gdx.graphics.getHeight()-5);
				// Right-aligned against the width of three digits so the text holds still up to
				// 999 moves.
				Tessera.font.draw(batch, Tessera.textContentData.sMoves+Integer.toString(gameMap.undoInfo.size()), Gdx.graphics.getWidth()-Tessera.font.getBounds(Tessera.textContentData.sMoves+"000").width-5, Gdx.graphics.getHeight()-5);
			
				if (gameMap.CanUndo() && !undoButton.active) undoButton.Show();
				if (!gameMap.CanUndo() && undoButton.active) undoButton.Hide();
				undoButton.SetActive(gameMap.CanUndo());
				undoButton.Draw(batch);
				
				if (gameMap.CanRedo() && !redoButton.active) redoButton.Show();
				if (!gameMap.CanRedo() && redoButton.active) redoButton.Hide();
				redoButton.SetActive(gameMap.CanRedo());
				redoButton.Draw(batch);
				
				menuButton.Draw(batch);
			//-----DRAWING DIALOG OVER ALL---------------------
				if (gameOver && animationCycle>=1) {
					batch.setColor(1.0f, 1.0f, 1.0f, 0.75f);
					batch.draw(bgTexture, 0, 0);
					gameOverDialog.Draw(batch);
				}
			}
		}
	}
	
	/**
	 * Returns 0 to continue, 1 for the menu, 2 when a new high score needs a name, 3 for a won
	 * tournament stage and -1 when the game ended otherwise. At game end the dialog's 0 undoes the
	 * last move and resumes play, and its 1 records statistics and achievements before ending.
	 */
	public int touchDownEvent (int x, int y, int pointer, int button){
		int touchX,touchY,s;
		if (!moving) {
			if (gameOver) {
				s = gameOverDialog.touchDownEvent(x,y,pointer,button);
				if (s==0){
					gameOver=false;
					gameMap.Undo();
				}
				if (s==1) {
					Gdx.app.log("Game", "End game");
					// Local statistics
					if (gameMap.TileCount()<=1) { Tessera.statistics.gameWin++; Tessera.statistics.SaveToFile();}

					// Achievement processing
					if (Tessera.actionResolver != null && Tessera.currentSettings.globalScore) {
						if (gameMap.TileCount()<=1) {
							if (undoUsed==0) Tessera.actionResolver.unlockAchievementGPGS(HighScore.achievementOneWayTicket);

							if (restartUsed>=10) Tessera.actionResolver.unlockAchievementGPGS(HighScore.achievementNeverRetreatNeverSurrender);

							if (gameMap.undoInfo.size()>=100) Tessera.actionResolver.unlockAchievementGPGS(HighScore.achievementThisIsTheLongestDayInMyLife);

							if (Tessera.statistics.gamePlayed == 1 && difficult == 2) Tessera.actionResolver.unlockAchievementGPGS(HighScore.achievementDontSearchTheEasyWay);

							if (Tessera.statistics.gamePlayed >= 100) Tessera.actionResolver.unlockAchievementGPGS(HighScore.achievementTesseraManiac);
						}
					}
					
					
					if (tournamentGame) {
						if (gameMap.TileCount()<=1) {
							// Pattern 0 opens a tournament, so totals restart there and add up
							// over later patterns.
							if (pattern==0) {
								Tessera.tournamentMoves=gameMap.undoInfo.size();
								Tessera.tournamentUndo=undoUsed;
							}else{
								Tessera.tournamentMoves+=gameMap.undoInfo.size();
								Tessera.tournamentUndo+=undoUsed;
							}
							Gdx.app.log("Game", "End tour!");
							// end tour!!
							return 3;
						}
						return -1;
					}else{
						if (Tessera.score.IsHighScore(pattern, difficult, gameMap.undoInfo.size(), gameMap.TileCount())) {
							NewHighScore newHighScore = new NewHighScore(pattern, difficult, gameMap.undoInfo.size(), gameMap.TileCount());
							Gdx.input.getTextInput(newHighScore, Tessera.textContentData.sNewScoreName, Tessera.statistics.lastName, Tessera.textContentData.sNewScoreHint);
							return 2;
						}else
							return -1;
						
					}
				}
			}else{
					// x >= xOfs and y >= yOfs are checked too because integer division truncates
					// toward zero, so a tap a few pixels left of the board would still yield
					// column 0.
					touchX=(x-xOfs)/(spriteSizeX +spriteSpace);
					touchY=(y-yOfs)/(spriteSizeY +spriteSpace);
					if (x>=xOfs && y>=yOfs && touchX>=0 && touchX<gameMap.sizeX && touchY>=0 && touchY<gameMap.sizeY) {
						// A second tap moves if CanMove allows it, otherwise clears the selection;
						// a first tap selects only cells holding a tile, value above 0.
						if (selected) {
							if (gameMap.CanMove(touchX, touchY, selectX, selectY)) {
								moveX=touchX;
								moveY=touchY;
								movingCycle=0;
								selected=false;
								moving=true;
							}else{
								selectX=-1;
								selectY=-1;
								selected=false;
							}
						}else{	
							if (gameMap.map[touchX][touchY]<=0) {
								selectX=-1;
								selectY=-1;
								selected=false;
							}else{
								selectX=touchX;
								selectY=touchY;
								selected=true;
							}
						}
					}else{
						selectX=-1;
						selectY=-1;
						selected=false;
					}
				// Button hits are tested on every touch after the board; undo uses are counted for
				// the achievement that needs none.
				if (undoButton.touchDownEvent(x, y, pointer, button)) {
					undoUsed++;
					gameMap.Undo();
				}
				if (redoButton.touchDownEvent(x, y, pointer, button)) {
					gameMap.Redo();
				}
				// A held menu key also counts; ads are hidden before returning 1.
				if (menuButton.touchDownEvent(x, y, pointer, button) || Gdx.input.isKeyPressed(Input.Keys.MENU)) {
					if (Tessera.activityRequestHandler != null) Tessera.activityRequestHandler.showAdMob(false);
					return 1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Undoes back to the first position and drops redo history; restarts are counted toward an
	 * achievement at ten.
	 */
	public void Restart () {
		restartUsed++;
		while (gameMap.CanUndo()) {
			gameMap.Undo();
		}
		gameMap.redoInfo.clear();
	}
}
