/*
 * Runs the settings screen: switches for skin, animation, language and global score, each with a
 * label drawn at x 10, plus an apply button. The constructor reads the shared current settings to
 * set each switch's first state. touchDownEvent writes each change straight into those shared
 * settings, saves them to file only on apply, and returns a code telling the caller whether
 * textures or texts changed so the screen must be rebuilt.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class Settings {

	Texture				bgTexture;
	Button				okButton;
	SwitchButton		skinSelector;
	SwitchButton		animationSelector;
	SwitchButton		languageSelector;
	SwitchButton		globalScoreSelector;

	public Settings() {
		bgTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");

		// The apply button sits in the bottom-right corner.
		okButton = new Button(Tessera.textContentData.sApply, Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth, 0,
		        Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight, Gdx.graphics.getWidth()
		                - Tessera.currentSettings.buttonWidth, -Tessera.currentSettings.buttonHeight);

		ArrayList<String> skinsList = new ArrayList<String>();
		skinsList.add("metro");
		skinsList.add("classic");
		// The rows sit 1, 3, 5 and 7 button heights below the top, leaving an empty row between
		// them, and Draw places the labels at the same heights.
		skinSelector = new SwitchButton(skinsList, Tessera.currentSettings.buttonWidth + 10, Gdx.graphics.getHeight()
		        - Tessera.currentSettings.buttonHeight, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
		// The trailing slash is cut from textureSetPath, so "metro/" matches "metro"; a path not
		// in the list makes indexOf return -1.
		skinSelector.SetState(skinsList.indexOf(Tessera.currentSettings.textureSetPath.substring(0,
		        Tessera.currentSettings.textureSetPath.length() - 1)));

		ArrayList<String> animationList = new ArrayList<String>();
		animationList.add(Tessera.textContentData.sOn);
		animationList.add(Tessera.textContentData.sOff);
		animationSelector = new SwitchButton(animationList, Tessera.currentSettings.buttonWidth + 10, Gdx.graphics.getHeight()
		        - Tessera.currentSettings.buttonHeight * 3, Tessera.currentSettings.buttonWidth,
		        Tessera.currentSettings.buttonHeight);
		// State 0 means on and state 1 means off, which touchDownEvent relies on when it writes
		// the setting back.
		if (!Tessera.currentSettings.isAnimation)
			animationSelector.SetState(1);

		ArrayList<String> lngList = new ArrayList<String>();
		lngList.add("English");
		lngList.add("\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
		lngList.add("Italiano");
		languageSelector = new SwitchButton(lngList, Tessera.currentSettings.buttonWidth + 10, Gdx.graphics.getHeight()
		        - Tessera.currentSettings.buttonHeight * 5, Tessera.currentSettings.buttonWidth,
		        Tessera.currentSettings.buttonHeight);
		// langFile holds the same display name as the list entries, so indexOf can find it.
		languageSelector.SetState(lngList.indexOf(Tessera.currentSettings.langFile));

		// The on/off texts of the animation switch are reused here.
		globalScoreSelector = new SwitchButton(animationList, Tessera.currentSettings.buttonWidth + 10, Gdx.graphics.getHeight()
		        - Tessera.currentSettings.buttonHeight * 7, Tessera.currentSettings.buttonWidth,
		        Tessera.currentSettings.buttonHeight);
		if (!Tessera.currentSettings.globalScore)
			globalScoreSelector.SetState(1);
	}

	public void Draw(SpriteBatch batch) {
		batch.setColor(1, 1, 1, 1);
		batch.draw(bgTexture, 0, 0);
		Tessera.font.draw(
		        batch,
		        Tessera.textContentData.sSkin,
		        10,
		        Gdx.graphics.getHeight() - Tessera.currentSettings.buttonHeight
		                + (int) (Tessera.currentSettings.buttonHeight + Tessera.font.getBounds(Tessera.textContentData.sSkin).height)
		                / 2);
		Tessera.font.draw(
		        batch,
		        Tessera.textContentData.sAnimation,
		        10,
		        Gdx.graphics.getHeight() - Tessera.currentSettings.buttonHeight * 3
		                + (int) (Tessera.currentSettings.buttonHeight + Tessera.font
		                        .getBounds(Tessera.textContentData.sAnimation).height) / 2);
		Tessera.font.draw(
		        batch,
		        Tessera.textContentData.sLanguage,
		        10,
		        Gdx.graphics.getHeight() - Tessera.currentSettings.buttonHeight * 5
		                + (int) (Tessera.currentSettings.buttonHeight + Tessera.font
		                        .getBounds(Tessera.textContentData.sLanguage).height) / 2);
		Tessera.font.draw(
		        batch,
		        Tessera.textContentData.sGlobal,
		        10,
		        Gdx.graphics.getHeight() - Tessera.currentSettings.buttonHeight * 7
		                + (int) (Tessera.currentSettings.buttonHeight + Tessera.font
		                        .getBounds(Tessera.textContentData.sLanguage).height) / 2);

		// Re-evaluated on every frame, so the switch is active only while an action resolver
		// exists.
		globalScoreSelector.SetActive(Tessera.actionResolver != null);

		okButton.Draw(batch);
		skinSelector.Draw(batch);
		animationSelector.Draw(batch);
		languageSelector.Draw(batch);
		globalScoreSelector.Draw(batch);
	}

	// returns 1 when applied, 2 when skin or language changed, otherwise 0
	public int touchDownEvent(int x, int y, int pointer, int button) {
		int ret = 0;
		// Apply is the only branch that writes settings to file; the other changes stay in memory
		// until then.
		if (okButton.touchDownEvent(x, y, pointer, button)) {
			Tessera.currentSettings.SaveToFile();
			ret = 1;
		} else if (skinSelector.touchDownEvent(x, y, pointer, button)) {
			Tessera.currentSettings.textureSetPath = skinSelector.texts.get(skinSelector.state) + "/";
			ret = 2;
		} else {
			// An animation change keeps the return value 0, because it needs no rebuild.
			if (animationSelector.touchDownEvent(x, y, pointer, button))
				Tessera.currentSettings.isAnimation = (animationSelector.state == 0);
			if (languageSelector.touchDownEvent(x, y, pointer, button)) {
				Tessera.currentSettings.langFile = languageSelector.texts.get(languageSelector.state);
				// The texts are reloaded for the new language before returning 2 so that the
				// rebuilt screen shows them.
				Tessera.textContentData = TextContentData.LoadFromFile(Tessera.currentSettings.langFile);
				ret = 2;
			} else if (globalScoreSelector.touchDownEvent(x, y, pointer, button)) {
				Tessera.currentSettings.globalScore = (globalScoreSelector.state == 0);
				// Turning global score on starts a login when the player is not signed in yet.
				if ((Tessera.actionResolver != null) && (Tessera.currentSettings.globalScore)
				        && (!Tessera.actionResolver.getSignedInGPGS())) {
					Tessera.actionResolver.loginGPGS();
				}
			}
		}
		return ret;
	}

}
