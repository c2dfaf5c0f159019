/*
 * Builds the main menu, with four buttons stacked at the centre of the screen, three in a bottom
 * row, and a logo at the top. Draw paints the background, the logo and every button.
 * touchDownEvent turns a hit on the first five buttons it checks into the next Tessera.GameState,
 * and handles exit and achievements itself while returning NONE.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MainMenu {
	Texture logoTexture=Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "logoTess.png");
	Texture bgTexture=Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");
	
	Button newGameButton, loadGameButton, scoreButton, achievementButton, helpButton, settingsButton, exitGameButton;
	
	public MainMenu()
	{
		int buttonWidth = Tessera.currentSettings.buttonWidth;
		int buttonHeight = Tessera.currentSettings.buttonHeight;
		
		// The central stack is spaced by button height plus 10 px around mid-height: new game
		// above, load at the middle, then score and achievements below.
		newGameButton = new Button(Tessera.textContentData.sNewGame,
				(Gdx.graphics.getWidth()-buttonWidth)/2,Gdx.graphics.getHeight()/2+buttonHeight+10,  buttonWidth, buttonHeight,
				(Gdx.graphics.getWidth()-buttonWidth)/2,Gdx.graphics.getHeight()/2+10+buttonHeight);
		loadGameButton = new Button(Tessera.textContentData.sLoad,
				(Gdx.graphics.getWidth()-buttonWidth)/2,Gdx.graphics.getHeight()/2,  buttonWidth, buttonHeight,
				(Gdx.graphics.getWidth()-buttonWidth)/2,Gdx.graphics.getHeight()/2);
		scoreButton = new Button(Tessera.textContentData.sScore,
				(Gdx.graphics.getWidth()-buttonWidth)/2,Gdx.graphics.getHeight()/2-buttonHeight-10,  buttonWidth, buttonHeight,
				(Gdx.graphics.getWidth()-buttonWidth)/2,Gdx.graphics.getHeight()/2-10-buttonHeight);
		achievementButton = new Button(Tessera.textContentData.sAchievement,
				(Gdx.graphics.getWidth()-buttonWidth)/2,Gdx.graphics.getHeight()/2-buttonHeight*2-20,  buttonWidth, buttonHeight,
				(Gdx.graphics.getWidth()-buttonWidth)/2,Gdx.graphics.getHeight()/2-buttonHeight*2-20);
		// For the bottom row, the last two coordinates lie one button height below the screen
		// instead of repeating the first pair.
		helpButton = new Button(Tessera.textContentData.sHelp,
				(Gdx.graphics.getWidth()-buttonWidth)/2-buttonWidth-10,0,  buttonWidth, buttonHeight,
				(Gdx.graphics.getWidth()-buttonWidth)/2-buttonWidth-10,-buttonHeight);
		settingsButton = new Button(Tessera.textContentData.sSettings,
				(Gdx.graphics.getWidth()-buttonWidth)/2,0,  buttonWidth, buttonHeight,
				(Gdx.graphics.getWidth()-buttonWidth)/2,-buttonHeight);
		exitGameButton = new Button(Tessera.textContentData.sExit,
				(Gdx.graphics.getWidth()-buttonWidth)/2+buttonWidth+10,0,  buttonWidth, buttonHeight,
				(Gdx.graphics.getWidth()-buttonWidth)/2+buttonWidth+10,-buttonHeight);

	}
	
	public void Show()
	{
		newGameButton.Show();
		loadGameButton.Show();
		scoreButton.Show();
		achievementButton.Show();
		helpButton.Show();
		settingsButton.Show();
		exitGameButton.Show();
	}
	
	public void Draw(SpriteBatch batch)
	{
		// Shrinks the logo to the screen width but never enlarges it. A 600-wide logo on a
		// 480-wide screen gets zoom 0.8, while a narrower logo keeps its size and is centred
		// horizontally.
		float zoom = Gdx.graphics.getWidth()/(float)logoTexture.getWidth();
		int logoWidth = Gdx.graphics.getWidth();
		int xOfs = 0;
		if (zoom>1)
		{
			zoom = 1f;
			logoWidth = logoTexture.getWidth();
			xOfs = (Gdx.graphics.getWidth()-logoWidth)/2;
		}
		
		batch.draw(bgTexture,0,0);
		batch.draw(logoTexture,xOfs,Gdx.graphics.getHeight()-logoTexture.getHeight()*zoom, logoWidth,logoTexture.getHeight()*zoom);
		newGameButton.Draw(batch);
		exitGameButton.Draw(batch);
		loadGameButton.Draw(batch);
		scoreButton.Draw(batch);
		helpButton.Draw(batch);
		settingsButton.Draw(batch);
		achievementButton.Draw(batch);
	}

	public Tessera.GameState touchDownEvent(int x,int y,int pointer,int button)
	{
		// The buttons are tested in a fixed order and only the first hit sets the result.
		Tessera.GameState result = Tessera.GameState.NONE;
		if (newGameButton.touchDownEvent(x,y,pointer,button))
			result = Tessera.GameState.NEW_GAME_SELECT;
		else if (loadGameButton.touchDownEvent(x,y,pointer,button))
			result = Tessera.GameState.LOAD_GAME;
		else if (helpButton.touchDownEvent(x,y,pointer,button))
			result = Tessera.GameState.HELP;
		else if (scoreButton.touchDownEvent(x,y,pointer,button))
			result = Tessera.GameState.SCORE;
		else if (settingsButton.touchDownEvent(x,y,pointer,button))
			result = Tessera.GameState.SETTINGS;
		else 
		{
			// Exit and achievements are checked independently and leave the result at NONE.
			if (exitGameButton.touchDownEvent(x,y,pointer,button))
				Gdx.app.exit();
			if (achievementButton.touchDownEvent(x,y,pointer,button))
			{
				// With an action resolver, the achievements view is opened and global scores are
				// marked as used and saved. Without one, a fixed web address is opened.
				if (Tessera.actionResolver!=null)
				{
					Tessera.actionResolver.getAchievementsGPGS();
					Tessera.currentSettings.globalScore = true;
					Tessera.currentSettings.SaveToFile();				
				}
				else
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.melmerio.tessera.android");
			}
		}
		
		return result;
	}

}
