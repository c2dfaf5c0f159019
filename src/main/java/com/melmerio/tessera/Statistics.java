/*
 * Counts games played and won and keeps the last player name entered, persisted as JSON in
 * statistics.json. Reset sets first-run values, and the new-game and high-score screens save the
 * object right after changing it.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class Statistics {

	public int		gamePlayed;
	public int		gameWin;
	public String	lastName;

	public void Reset() {
		gamePlayed = 0;
		gameWin = 0;
		lastName = "";
	}

	public void SaveToFile() {
		FileHandle file = Gdx.files.local("statistics.json");
		Json json = new Json();
		file.writeString(json.toJson(this), false);
	}

	public static Statistics LoadFromFile() {
		FileHandle file = Gdx.files.local("statistics.json");
		Json json = new Json();
		// readString throws when statistics.json does not exist yet.
		return json.fromJson(Statistics.class, file.readString());
	}

}
