/*
 * One high-score entry with tiles, moves, name and date; the empty constructor lets JSON loading
 * create it. compareTo orders fewer tiles first and, on equal tiles, fewer moves first, so a
 * sorted table puts the best result at index 0.
 */
package com.melmerio.tessera;

public class ScoreData implements Comparable {

	public int		tiles;
	public int		moves;
	public String	name;
	public String	date;

	public ScoreData() {
	}

	public ScoreData(int iTiles, int iMoves, String iName, String iDate) {
		tiles = iTiles;
		moves = iMoves;
		name = iName;
		date = iDate;
	}

	@Override
	public int compareTo(Object o) {
		// The result starts at -1 and becomes 1 only when this entry has more tiles, or equal
		// tiles and at least as many moves; 2 tiles against 3 gives -1.
		int ret = -1;
		ScoreData score = (ScoreData) o;
		if (this.tiles >= score.tiles) {
			if (this.tiles > score.tiles)
				ret = 1;
			else if (this.tiles == score.tiles) {
				if (this.moves >= score.moves)
					ret = 1;
			} else
				ret = 0;
		}
		return ret;
	}

}
