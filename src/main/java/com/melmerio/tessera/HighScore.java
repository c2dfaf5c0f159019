/*
 * Shows a high-score screen where a row of nine board thumbnails picks a pattern, two switch
 * buttons pick difficulty and single or tournament mode, and a five-row table lists the matching
 * entries from Tessera.score. The constructor loads textures, lays out the controls and then calls
 * Refresh, which copies pattern, difficulty and tournament state from the current game when one
 * exists. Each frame, Draw paints sprites and text while DrawShape draws the table grid with its
 * own ShapeRenderer, so both must use the same row step and column offsets. touchDownEvent updates
 * the selection and reports whether OK was pressed.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

public class HighScore {
	/**
	 * Points at the global score store, re-read on every Refresh; the clear button empties and
	 * saves it through this reference.
	 */
	Score scores;
	/**
	 * Pattern index from 0 to 8; it picks the highlighted thumbnail and is the second index into
	 * singleScore.
	 */
	int selectPattern;
	
	int spriteSize;
	int spriteSpace;
	
	ShapeRenderer shapeRenderer = new ShapeRenderer();
	
	/**
	 * Fetched while the object is created, so the asset manager must already have loaded this
	 * texture for the current texture set.
	 */
	Texture bgTexture=Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");
	/**
	 * One thumbnail per pattern, board0 to board8, indexed the same way as selectPattern.
	 */
	Texture [] gameBoardTextures = new Texture[9];
	Texture bgButtonTexture;
	Texture bgSelectButtonTexture;
	
	
	Button okButton;
	Button globalButton;
	Button clearButton;
	SwitchButton difficultSelection;
	SwitchButton gameTypeSelection;
	
	public HighScore()
	{
		for (int i=0;i<9;i++)
		{
			gameBoardTextures[i] = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "boards/board"+Integer.toString(i)+".png");						
		}
		bgButtonTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "boards/boardBg.png");
		bgSelectButtonTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "boards/boardSel.png");
		
		okButton = new Button(Tessera.textContentData.sOk,
				Gdx.graphics.getWidth()-Tessera.currentSettings.buttonWidth, 0,  Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight,
				Gdx.graphics.getWidth()-Tessera.currentSettings.buttonWidth, -Tessera.currentSettings.buttonHeight);
		globalButton = new Button(Tessera.textContentData.sGlobal,
				0,0,  Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight,
				0,-Tessera.currentSettings.buttonHeight);
		clearButton = new Button(Tessera.textContentData.sClear,
				(Gdx.graphics.getWidth()-Tessera.currentSettings.buttonWidth)/2,0,  Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight,
				(Gdx.graphics.getWidth()-Tessera.currentSettings.buttonWidth)/2,-Tessera.currentSettings.buttonHeight);
		
		ArrayList<String> difTexts = new ArrayList<String>();
		difTexts.add(Tessera.textContentData.sEasy);
		difTexts.add(Tessera.textContentData.sMedium);
		difTexts.add(Tessera.textContentData.sHard);
		
		// Placed just right of the measured width of the difficulty label, which Draw writes at x
		// 0 on the same row.
		difficultSelection = new SwitchButton(difTexts,
				(int)Tessera.font.getBounds(Tessera.textContentData.sDifficult).width, Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*3/2,  Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);					

		ArrayList<String> gameTypesTexts = new ArrayList<String>();
		gameTypesTexts.add(Tessera.textContentData.sGameSingle);
		gameTypesTexts.add(Tessera.textContentData.sGameTournament);
		
		// Right-aligned; Draw writes the game-type label immediately to its left.
		gameTypeSelection = new SwitchButton(gameTypesTexts,
				Gdx.graphics.getWidth()-Tessera.currentSettings.buttonWidth, Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*3/2,  Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);					
		
		// Each of the nine thumbnails gets a tenth of the width. With width 800 the cell is 80,
		// the gap 8 and the sprite 72, so the row starts at 36 and the ninth sprite ends at 36 +
		// 80*8 + 72 = 748.
		spriteSize = Gdx.graphics.getWidth()/10;
		spriteSpace = spriteSize/10;
		spriteSize = spriteSize - spriteSpace;
		// Must come after both switches exist, because Refresh sets their state.
		Refresh();
	}
	
	public void Refresh()
	{	
		// Without a current game the pattern falls back to 0 and the switches keep whatever states
		// they already had.
		if (Tessera.currentGame!=null)
		{
			selectPattern = Tessera.currentGame.pattern;
			difficultSelection.SetState(Tessera.currentGame.difficult);
			if (Tessera.currentGame.tournamentGame)
				gameTypeSelection.SetState(1);
				
		}
		else
			selectPattern = 0;
		scores = Tessera.score;
	}
	
	public void Draw(SpriteBatch batch)
	{
		batch.setColor(1f, 1f, 1f, 1f);			
		batch.draw(bgTexture,0,0);
		
		for (int i=0;i<9;i++)
		{
			// In tournament mode every thumbnail gets the selected background, because tournament
			// scores are indexed by difficulty only and not by pattern.
			if (i!=selectPattern && gameTypeSelection.state!=1)
				batch.draw(bgButtonTexture, spriteSize/2+ (spriteSize+spriteSpace)*i,  Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*2- spriteSize, spriteSize, spriteSize);
			else
				batch.draw(bgSelectButtonTexture, spriteSize/2+ (spriteSize+spriteSpace)*i,  Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*2- spriteSize, spriteSize, spriteSize);
			batch.draw(gameBoardTextures[i], spriteSize/2+ (spriteSize+spriteSpace)*i,  Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*2- spriteSize, spriteSize, spriteSize);						
		}
		
		okButton.Draw(batch);
		clearButton.Draw(batch);
		globalButton.Draw(batch);
		difficultSelection.Draw(batch); 
		gameTypeSelection.Draw(batch);
		
		// Centres the label vertically on the switch row: its baseline is the row bottom plus half
		// of button height plus text height. With height 480, button height 60 and text height 20,
		// that is 390 + 40 = 430.
		Tessera.font.draw(batch,Tessera.textContentData.sDifficult,0,(int)(Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*3/2+(Tessera.currentSettings.buttonHeight+Tessera.font.getBounds(Tessera.textContentData.sDifficult).height)/2f));
		Tessera.font.draw(batch,Tessera.textContentData.sGameType,(int)(Gdx.graphics.getWidth()-Tessera.currentSettings.buttonWidth-Tessera.font.getBounds(Tessera.textContentData.sGameType).width),(int)(Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*3/2+(Tessera.currentSettings.buttonHeight+Tessera.font.getBounds(Tessera.textContentData.sGameType).height)/2f));		
		
		// Header baseline sits fontSize/3 below the grid top that DrawShape uses, so the text
		// falls inside the first band.
		int yOfs = Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*3-spriteSize-Tessera.currentSettings.fontSize/3;
		int maxX = Gdx.graphics.getWidth();
		Tessera.font.draw(batch,Tessera.textContentData.sNo,20,yOfs);		
		Tessera.font.draw(batch,Tessera.textContentData.sName,40+Tessera.font.getBounds("000").width,yOfs);
		
		// Right-hand columns are laid out from the right edge. The date column is sized by a
		// sample date-shaped string, and each further column moves left by its header width plus
		// 20.
		float x = maxX - Tessera.font.getBounds("99.99.9999").width-20;
		Tessera.font.draw(batch,Tessera.textContentData.sDate,x,yOfs);
		
		x -= Tessera.font.getBounds(Tessera.textContentData.sMoves).width+20;
		Tessera.font.draw(batch,Tessera.textContentData.sMoves,x,yOfs);
		
		x -= Tessera.font.getBounds(Tessera.textContentData.sTiles).width+20;
		Tessera.font.draw(batch,Tessera.textContentData.sTiles,x,yOfs);						
		
		ArrayList<ScoreData> currentScore;
		// The tournament list depends on difficulty only, while single-game lists depend on both
		// difficulty and pattern.
		if (gameTypeSelection.state==1)
			currentScore = scores.tournamentScore[difficultSelection.state];
		else
			currentScore = scores.singleScore[difficultSelection.state][selectPattern];
		
		// Always prints five row numbers; rows past the end of the list stay blank, so an empty
		// list still shows the numbered frame.
		for (int i=0;i<5;i++)
		{
			yOfs-=Tessera.currentSettings.fontSize*3/2;
			Tessera.font.draw(batch,Integer.toString(i+1),20,yOfs);		
			if (i+1<=currentScore.size())
			{
				Tessera.font.draw(batch,currentScore.get(i).name,40+Tessera.font.getBounds("000").width,yOfs);
				
				// x is reset on each row so the values line up under the header positions computed
				// above.
				x = maxX - Tessera.font.getBounds("99.99.9999").width-20;
				Tessera.font.draw(batch,currentScore.get(i).date,x,yOfs);
				
				x -= Tessera.font.getBounds(Tessera.textContentData.sMoves).width+20;
				Tessera.font.draw(batch,Integer.toString(currentScore.get(i).moves),x,yOfs);
				
				x -= Tessera.font.getBounds(Tessera.textContentData.sTiles).width+20;
				Tessera.font.draw(batch,Integer.toString(currentScore.get(i).tiles),x,yOfs);						
			}			
		}
		
	}
	
	public void DrawShape()
	{
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(1f, 1f, 1f, 1f);
		// Same grid top as Draw's yOfs before its fontSize/3 offset.
		int yOfs = Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*3-spriteSize;
		int maxX = Gdx.graphics.getWidth();
		
		int lineLen = Tessera.currentSettings.fontSize*3/2;
		
		// Seven horizontal lines bound six bands of fontSize*3/2 each, one header and five score
		// rows, matching Draw's per-row step.
		for (int i=0;i<7;i++)
			shapeRenderer.line(10,yOfs-lineLen*i,maxX-10,yOfs-lineLen*i);
		
		shapeRenderer.line(10,yOfs,10,yOfs-lineLen*6);
		shapeRenderer.line(maxX-10,yOfs,maxX-10,yOfs-lineLen*6);
		// The name separator sits 10 px left of the name text, which Draw places at 40 + width of
		// "000".
		shapeRenderer.line(30+Tessera.font.getBounds("000").width,yOfs,30+Tessera.font.getBounds("000").width,yOfs-lineLen*6);
		
		// Separators step by 25 while the text steps by 20, so the gap widens leftward: 5, 10 and
		// 15 px before the date, moves and tiles text.
		float x = maxX - Tessera.font.getBounds("99.99.9999").width-25;
		shapeRenderer.line(x,yOfs,x,yOfs-lineLen*6);
		x -= Tessera.font.getBounds(Tessera.textContentData.sMoves).width+25;
		shapeRenderer.line(x,yOfs,x,yOfs-lineLen*6);
		x -= Tessera.font.getBounds(Tessera.textContentData.sTiles).width+25;
		shapeRenderer.line(x,yOfs,x,yOfs-lineLen*6);
		
		shapeRenderer.end();										
	}
	
	public void Show()
	{
		okButton.Show();
		clearButton.Show();
		globalButton.Show();
		difficultSelection.Show();
		gameTypeSelection.Show();
	}
	
	/**
	 * Achievement identifiers kept as opaque public strings; this class neither reads nor
	 * interprets them.
	 */
	static public String achievementIGetIt = "CgkIu7zelN8PEAIQAg";
	static public String achievementEasyBreezy =  "CgkIu7zelN8PEAIQAw";
	static public String achievementThatsANormal = "CgkIu7zelN8PEAIQBA";
	static public String achievementHarderThanEver = "CgkIu7zelN8PEAIQBQ";
	static public String achievementOneWayTicket = "CgkIu7zelN8PEAIQBg";
	static public String achievementThisIsTheLongestDayInMyLife = "CgkIu7zelN8PEAIQCA";
	static public String achievementTheTesseraeGod = "CgkIu7zelN8PEAIQCQ";
	static public String achievementDontSearchTheEasyWay = "CgkIu7zelN8PEAIQCg";
	static public String achievementNeverRetreatNeverSurrender = "CgkIu7zelN8PEAIQCw";
	static public String achievementTesseraManiac = "CgkIu7zelN8PEAIQDA";

	
	// Returns true when the OK button was pressed; other controls are handled only otherwise
	public boolean touchDownEvent(int x,int y,int pointer,int button)
	{
		// Starts true and is cleared only in the branch where OK did not take the touch.
		boolean okPressed = true;
		
		// Integer division maps a touch to a column, with the gap after a sprite counting toward
		// that sprite. With start 36 and cell 80, x = 200 gives 164 / 80 = 2. The range check
		// below keeps touches left of the row from truncating to column 0.
		int touchX = (x-spriteSize/2)/(spriteSize+spriteSpace);
		// Runs before the OK check, so a touch on the thumbnail row updates the pattern even when
		// OK also reports a hit.
		if (x>=spriteSize/2 && x<spriteSize/2+(spriteSize+spriteSpace)*9 && y>=Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*2- spriteSize && y<=Gdx.graphics.getHeight()-Tessera.currentSettings.buttonHeight*2)
		{
			selectPattern = touchX;			
		}
		
		// When OK takes the touch, no other control is tested and the method returns true.
		if (!okButton.touchDownEvent(x,y,pointer,button))
		{
			if (globalButton.touchDownEvent(x,y,pointer,button))
			{
				// With an action resolver present, the code marks global scores as in use, saves
				// the settings and requests a leaderboard, passing -1 as the pattern for
				// tournament mode. Without one, it opens a fixed web address instead.
				if (Tessera.actionResolver!=null)
				{
					Tessera.currentSettings.globalScore = true;
					Tessera.currentSettings.SaveToFile();
					
					if (gameTypeSelection.state==1)
						Tessera.actionResolver.getLeaderboardGPGS(-1, difficultSelection.state);
					else				
						Tessera.actionResolver.getLeaderboardGPGS(selectPattern, difficultSelection.state);
				}
				else
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.melmerio.tessera.android");
			}			
					

			if (clearButton.touchDownEvent(x,y,pointer,button))
			{
				// Clears every list and writes the result straight to file, with no confirmation
				// step.
				scores.Clear();
				scores.SaveToFile();
			}
			
			// Both switches see every touch that OK did not take; their own hit tests decide
			// whether to change state.
			difficultSelection.touchDownEvent(x,y,pointer,button);
			
			gameTypeSelection.touchDownEvent(x,y,pointer,button);
			
			okPressed = false;
		}
		
		return okPressed;
	}

}
