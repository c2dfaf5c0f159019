/*
 * Receives the player's name after a qualifying game, stores it as the last name, and records the
 * result in the score table with today's date. It then moves the game state to the score screen,
 * with the main menu as the previous state; cancel goes straight back to the main menu. While the
 * dialog is open, Draw only paints the background.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewHighScore implements Input.TextInputListener {

	int			pattern;
	int			difficult;
	int			tiles;
	int			move;
	Texture		bgTexture;

	public NewHighScore(int iPattern, int iDifficult, int iMove, int iTiles) {
		pattern = iPattern;
		difficult = iDifficult;
		tiles = iTiles;
		move = iMove;

		// A tile count of 0 is stored as 1, so such a result is saved with one tile and also
		// passes the one-tile test in input.
		if (tiles == 0)
			tiles = 1;

		bgTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");
	}

	@Override
	public void input(String text) {
		// With an empty name nothing is saved locally, but the global submission and the switch to
		// the score screen still run.
		if (text.length() > 0) {
			Tessera.statistics.lastName = text;
			Tessera.statistics.SaveToFile();
			// The stored date is formatted as day.month.year.
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Date date = new Date();
			Tessera.score.AddScore(pattern, difficult, move, tiles, text, dateFormat.format(date));
			Tessera.score.SaveToFile();
		}

		// The score is submitted globally and rated only for a one-tile result, and only when an
		// action resolver exists and global scores are on.
		if ((tiles == 1) && (Tessera.actionResolver != null) && (Tessera.currentSettings.globalScore)) {
			Tessera.actionResolver.submitScoreGPGS(pattern, difficult, move);
			Tessera.actionResolver.unlockAchievementGPGS(HighScore.achievementIGetIt);
			Tessera.activityRequestHandler.rate();
		}

		Tessera.lastGameState = Tessera.GameState.MAIN_MENU;
		Tessera.gameState = Tessera.GameState.SCORE;
	}

	@Override
	public void canceled() {
		Tessera.gameState = Tessera.GameState.MAIN_MENU;
	}

	public void Draw(SpriteBatch batch) {
		batch.setColor(1, 1, 1, 1);
		batch.draw(bgTexture, 0, 0);
	}

}
