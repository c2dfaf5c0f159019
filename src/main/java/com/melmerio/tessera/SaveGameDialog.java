/*
 * Saves the current game map under the typed name plus ".tess", shows a confirmation toast when a
 * request handler exists, and returns to the game state; cancel also returns to the game. Draw
 * only paints the background while the dialog is open.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SaveGameDialog implements Input.TextInputListener {

	Texture		bgTexture;

	public SaveGameDialog() {
		bgTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");
	}

	@Override
	public void input(String text) {
		// An empty name saves nothing and leaves the game state unchanged.
		if (text.length() > 0) {
			Tessera.currentGame.gameMap.Save(text + ".tess");
			if (Tessera.activityRequestHandler != null)
				Tessera.activityRequestHandler.showToast(Tessera.textContentData.sSaveSuccess);
			Tessera.gameState = Tessera.GameState.GAME;
		}
	}

	@Override
	public void canceled() {
		Tessera.gameState = Tessera.GameState.GAME;
	}

	public void Draw(SpriteBatch batch) {
		batch.setColor(1, 1, 1, 1);
		batch.draw(bgTexture, 0, 0);
	}

}
