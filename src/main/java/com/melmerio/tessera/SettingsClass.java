/*
 * Holds the display and user settings serialized to settings.json. Default sets first-run values
 * and picks the language from the system locale, NormalizeForDisplaySize replaces button, banner
 * and font sizes according to screen width and density, and CheckForValid accepts only the known
 * language names and skin paths.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.Locale;

public class SettingsClass {

	public int		bannerHeight;
	public int		buttonHeight;
	public int		buttonWidth;
	public int		fontSize;
	public String	textureSetPath;
	public boolean	isAnimation;
	public float	animationSpeed;
	public String	langFile;
	public boolean	globalScore;

	public void Default() {
		bannerHeight = 60;
		buttonHeight = 36;
		buttonWidth = 180;
		fontSize = 26;
		textureSetPath = "metro/";
		isAnimation = true;
		animationSpeed = 1.0f;
		globalScore = false;

		// Any locale other than en or ru ends up English; ru selects the second entry of the
		// language list in Settings.
		String lng = Locale.getDefault().getLanguage();
		langFile = "English";
		if (lng.equals("en"))
			langFile = "English";
		if (lng.equals("ru"))
			langFile = "\u0420\u0443\u0441\u0441\u043a\u0438\u0439";
	}

	public void NormalizeForDisplaySize() {
		bannerHeight = 60;
		buttonHeight = 36;
		buttonWidth = 200;
		fontSize = 25;

		// Width 480 gets the small sizes, widths from 501 to 1024 keep the base values, and width
		// 1280 with density 2.0 gets font 34, button 300 by 68 and banner 120.
		if (Gdx.graphics.getWidth() <= 500) {
			fontSize = 14;
			bannerHeight = 52;
			buttonWidth = 130;
			buttonHeight = 32;
		}

		if (Gdx.graphics.getWidth() > 1024) {
			bannerHeight = (int) (60 * Gdx.graphics.getDensity());
			fontSize = 32;
			buttonWidth = 300;
			buttonHeight = 64;
			if (Gdx.graphics.getDensity() >= 1.6) {
				fontSize = (int) (17 * Gdx.graphics.getDensity());
				buttonWidth = (int) (150 * Gdx.graphics.getDensity());
				buttonHeight = (int) (34 * Gdx.graphics.getDensity());
			}
		}
	}

	public boolean CheckForValid() {
		// The values must match the Settings lists exactly, including the trailing slash on the
		// skin path.
		return ((langFile.equals("\u0420\u0443\u0441\u0441\u043a\u0438\u0439")) || (langFile.equals("English")) || (langFile.equals("Italiano"))) &&
				((textureSetPath.equals("metro/")) || (textureSetPath.equals("classic/")));
	}

	public void SaveToFile() {
		FileHandle file = Gdx.files.local("settings.json");
		Json json = new Json();
		file.writeString(json.toJson(this), false);
	}

	public static SettingsClass LoadFromFile() {
		FileHandle file = Gdx.files.local("settings.json");
		Json json = new Json();
		return json.fromJson(SettingsClass.class, file.readString());
	}

}
