/*
 * Holds the local high-score tables: up to five entries per difficulty and pattern for single
 * games and per difficulty for tournaments, persisted as JSON in score.json. IsHighScore tells
 * whether a result would enter a table, and AddScore inserts it, dropping the last entry when the
 * table is full and re-sorting with the ScoreData ordering. Pattern -1 selects the tournament
 * table in both methods.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.Collections;

public class Score {

	public ArrayList<ScoreData>[][]	singleScore;
	public ArrayList<ScoreData>[]	tournamentScore;

	public Score() {
		// Indexed as [difficulty 0..2][pattern 0..8], the same encoding the new-game screen uses.
		singleScore = new ArrayList[3][9];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 9; j++)
				singleScore[i][j] = new ArrayList<ScoreData>();
		tournamentScore = new ArrayList[3];
		for (int i = 0; i < 3; i++)
			tournamentScore[i] = new ArrayList<ScoreData>();
	}

	public void SaveToFile() {
		FileHandle file = Gdx.files.local("score.json");
		Json json = new Json();
		// Passing false overwrites the whole file rather than appending.
		file.writeString(json.toJson(this), false);
	}

	public static Score LoadFromFile() {
		FileHandle file = Gdx.files.local("score.json");
		Json json = new Json();
		// readString throws when score.json does not exist yet.
		return json.fromJson(Score.class, file.readString());
	}

	public void Clear() {
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 9; j++)
				singleScore[i][j].clear();
		for (int i = 0; i < 3; i++)
			tournamentScore[i].clear();
	}

	public boolean IsHighScore(int pattern, int difficult, int moves, int tiles) {
		final int maxScores = 5;
		boolean ret = true;
		// A result qualifies unless the table is full and its fifth entry has fewer tiles, or
		// equal tiles and fewer moves; against a fifth entry of 3 tiles and 40 moves, 3 tiles and
		// 45 moves fails while 3 tiles and 40 moves qualifies.
		if (pattern == -1) {
			if (tournamentScore[difficult].size() >= maxScores)
				if (tournamentScore[difficult].get(maxScores - 1).tiles < tiles)
					ret = false;
				else if ((tournamentScore[difficult].get(maxScores - 1).tiles == tiles)
				        && (tournamentScore[difficult].get(maxScores - 1).moves < moves))
					ret = false;
		} else {
			if (singleScore[difficult][pattern].size() >= maxScores)
				if (singleScore[difficult][pattern].get(maxScores - 1).tiles < tiles)
					ret = false;
				else if ((singleScore[difficult][pattern].get(maxScores - 1).tiles == tiles)
				        && (singleScore[difficult][pattern].get(maxScores - 1).moves < moves))
					ret = false;
		}
		return ret;
	}

	public void AddScore(int pattern, int difficult, int moves, int tiles, String name, String date) {
		final int maxScores = 5;
		if (pattern == -1) {
			if (tournamentScore[difficult].size() >= maxScores)
				tournamentScore[difficult].remove(tournamentScore[difficult].size() - 1);
			tournamentScore[difficult].add(new ScoreData(tiles, moves, name, date));
			Collections.sort(tournamentScore[difficult]);
		} else {
			if (singleScore[difficult][pattern].size() >= maxScores)
				singleScore[difficult][pattern].remove(singleScore[difficult][pattern].size() - 1);
			singleScore[difficult][pattern].add(new ScoreData(tiles, moves, name, date));
			Collections.sort(singleScore[difficult][pattern]);
		}
	}

}
