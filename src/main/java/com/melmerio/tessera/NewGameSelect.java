/*
 * Runs the new-game screen: a 3x3 grid of board pattern thumbnails, a start and a cancel button,
 * and two switches for difficulty and for single versus tournament play. The constructor loads
 * textures from the shared asset manager and derives cell size and grid offsets from the screen
 * size and the button height. Draw paints the grid from those fields, and touchDownEvent maps a
 * touch back to a cell with the inverse of the same layout. The chosen cell is kept in
 * selectPattern between touches, and start or cancel returns an encoded request to the caller.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class NewGameSelect {

	/**
	 * These initial sizes are replaced in the constructor by values derived from the screen
	 * height.
	 */
	int				spriteSizeX	= 100;
	int				spriteSizeY	= 100;
	int				spriteSpace	= 15;

	/**
	 * Indexed by pattern number 0 to 8, matching board0.png through board8.png.
	 */
	Texture[]		gameBoardTextures	= new Texture[9];
	Texture			bgButtonTexture, bgSelectButtonTexture, bgTexture, completeTexture;
	/**
	 * Pattern 0 to 8 reported by start in single mode; it begins at 0 and changes only when a grid
	 * cell is touched.
	 */
	int				selectPattern;
	Button			okButton;
	Button			cancelButton;
	SwitchButton	difficultSelection;
	SwitchButton	gameTypeSelection;
	/**
	 * Lower-left corner of the grid in pixels, shared by Draw and touchDownEvent so that hit
	 * testing matches what is drawn.
	 */
	int				xOfs, yOfs;

	public NewGameSelect() {
		// Each texture must already be loaded in the asset manager, because get only looks it up.
		for (int i = 0; i < 9; i++)
			gameBoardTextures[i] = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath
			        + "boards/board" + Integer.toString(i) + ".png");

		bgButtonTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "boards/boardBg.png");
		bgSelectButtonTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath
		        + "boards/boardSel.png");
		bgTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");
		completeTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "boards/boardv.png");

		selectPattern = 0;

		// Start sits in the bottom-right corner and cancel in the bottom-left corner.
		okButton = new Button(Tessera.textContentData.sStart, Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth, 0,
		        Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight, Gdx.graphics.getWidth()
		                - Tessera.currentSettings.buttonWidth, -Tessera.currentSettings.buttonHeight);

		cancelButton = new Button(Tessera.textContentData.sCancel, 0, 0, Tessera.currentSettings.buttonWidth,
		        Tessera.currentSettings.buttonHeight, 0, -Tessera.currentSettings.buttonHeight);

		ArrayList<String> difTexts = new ArrayList<String>();
		difTexts.add(Tessera.textContentData.sEasy);
		difTexts.add(Tessera.textContentData.sMedium);
		difTexts.add(Tessera.textContentData.sHard);
		// The difficulty switch starts just right of its label, which Draw prints at x 0 on the
		// same row; states 0, 1 and 2 follow the list order easy, medium, hard.
		difficultSelection = new SwitchButton(difTexts,
		        (int) Tessera.font.getBounds(Tessera.textContentData.sDifficult).width, Gdx.graphics.getHeight()
		                - Tessera.currentSettings.buttonHeight * 3 / 2, Tessera.currentSettings.buttonWidth,
		        Tessera.currentSettings.buttonHeight);

		ArrayList<String> gameTypesTexts = new ArrayList<String>();
		gameTypesTexts.add(Tessera.textContentData.sGameSingle);
		gameTypesTexts.add(Tessera.textContentData.sGameTournament);
		// State 0 of this switch means single and state 1 means tournament, which Draw and
		// touchDownEvent test.
		gameTypeSelection = new SwitchButton(gameTypesTexts, Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth,
		        Gdx.graphics.getHeight() - Tessera.currentSettings.buttonHeight * 3 / 2, Tessera.currentSettings.buttonWidth,
		        Tessera.currentSettings.buttonHeight);

		// Four button heights are left for the controls, and the rest is split into three rows;
		// for height 800 and button height 36: (800 - 144) / 3 = 218, space 21, cell 197 pixels
		// square.
		spriteSizeY = (Gdx.graphics.getHeight() - Tessera.currentSettings.buttonHeight * 4) / 3;
		spriteSpace = spriteSizeY / 10;
		spriteSizeY -= spriteSpace;
		spriteSizeX = spriteSizeY;

		// Centres three cells and two gaps; for width 1280 and cell 197: (1280 - 633) / 2 = 323.
		xOfs = (Gdx.graphics.getWidth() - (spriteSizeX * 3 + spriteSpace * 2)) / 2;
		yOfs = Tessera.currentSettings.buttonHeight * 2;
	}

	public void Draw(SpriteBatch batch) {
		batch.setColor(1, 1, 1, 1);
		batch.draw(bgTexture, 0, 0);
		// rows are drawn bottom-up, so pattern 0 ends up in the top-left cell
		for (int ix = 0; ix < 3; ix++)
			for (int iy = 0; iy < 3; iy++) {
				// ix + 6 - iy * 3 turns the cell into a pattern, giving 6 to 8 for the bottom row
				// and 0 to 2 for the top row; in tournament mode every cell gets the selected
				// background.
				if ((ix + 6 - iy * 3 != selectPattern) && (gameTypeSelection.state != 1))
					batch.draw(bgButtonTexture, xOfs + (spriteSizeX + spriteSpace) * ix, yOfs + (spriteSizeY + spriteSpace)
					        * iy, spriteSizeX, spriteSizeY);
				else
					batch.draw(bgSelectButtonTexture, xOfs + (spriteSizeX + spriteSpace) * ix, yOfs
					        + (spriteSizeY + spriteSpace) * iy, spriteSizeX, spriteSizeY);
				batch.draw(gameBoardTextures[ix + 6 - iy * 3], xOfs + (spriteSizeX + spriteSpace) * ix, yOfs
				        + (spriteSizeY + spriteSpace) * iy, spriteSizeX, spriteSizeY);

				// The completed overlay marks a pattern with at least one saved single score at
				// the current difficulty, and is hidden in tournament mode.
				if ((Tessera.score.singleScore[difficultSelection.state][ix + 6 - iy * 3].size() > 0)
				        && (gameTypeSelection.state != 1)) {
					batch.draw(completeTexture, xOfs + (spriteSizeX + spriteSpace) * ix, yOfs + (spriteSizeY + spriteSpace)
					        * iy, spriteSizeX, spriteSizeY);
				}
			}
		okButton.Draw(batch);
		cancelButton.Draw(batch);
		difficultSelection.Draw(batch);
		gameTypeSelection.Draw(batch);
		// The label's y centres the text in the switch row by adding half of the button height
		// plus the text height.
		Tessera.font.draw(batch, Tessera.textContentData.sDifficult, 0, (int) (Gdx.graphics.getHeight()
		        - Tessera.currentSettings.buttonHeight * 3 / 2 + (Tessera.currentSettings.buttonHeight + Tessera.font.getBounds(
		        Tessera.textContentData.sDifficult).height) / 2));
		// The game type label is right-aligned against the left edge of its switch.
		Tessera.font.draw(batch, Tessera.textContentData.sGameType, (int) (Gdx.graphics.getWidth()
		        - Tessera.currentSettings.buttonWidth - Tessera.font
		        .getBounds(Tessera.textContentData.sGameType).width),
		        (int) (Gdx.graphics.getHeight()
		                - Tessera.currentSettings.buttonHeight * 3 / 2 + (Tessera.currentSettings.buttonHeight + Tessera.font.getBounds(
		                Tessera.textContentData.sGameType).height) / 2));
	}

	public void Show() {
		okButton.Show();
		cancelButton.Show();
		difficultSelection.Show();
		gameTypeSelection.Show();
	}

	// returns -1 if nothing was chosen, -2 on cancel, otherwise pattern + difficulty * 10
	// (100 + difficulty * 10 for a tournament)
	public int touchDownEvent(int x, int y, int pointer, int button) {
		// Stays -1 when the touch hits neither start nor cancel.
		int ret = -1;
		// Inverse of the Draw layout; with xOfs 323 and a step of 218, x 560 gives (560 - 323) /
		// 218 = 1, and the gap pixels count toward the cell before them.
		int touchX = (x - xOfs) / (spriteSizeX + spriteSpace);
		int touchY = (y - yOfs) / (spriteSizeY + spriteSpace);
		// The x and y checks are needed because integer division truncates toward zero, so a touch
		// up to one step left of or below the grid would otherwise also give index 0.
		if ((x >= xOfs) && (y >= yOfs) && (touchX >= 0) && (touchX < 3) && (touchY >= 0) && (touchY < 3)) {
			selectPattern = touchX + 6 - touchY * 3;
		}
		// Start counts a played game and saves statistics before returning; pattern 4 on hard
		// returns 4 + 2 * 10 = 24, while a tournament on medium returns 110.
		if (okButton.touchDownEvent(x, y, pointer, button)) {
			Tessera.statistics.gamePlayed++;
			Tessera.statistics.SaveToFile();
			if (gameTypeSelection.state == 1) {
				// Resets the tournament move counter for the new tournament.
				Tessera.tournamentMoves = 0;
				ret = 100 + difficultSelection.state * 10;
			} else
				ret = selectPattern + difficultSelection.state * 10;
		} else if (cancelButton.touchDownEvent(x, y, pointer, button))
			ret = -2;
		else {
			// The two switches get the touch only when neither start nor cancel took it.
			difficultSelection.touchDownEvent(x, y, pointer, button);
			gameTypeSelection.touchDownEvent(x, y, pointer, button);
		}
		return ret;
	}
}
