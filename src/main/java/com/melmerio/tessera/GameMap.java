/*
 * Holds a puzzle board of colored tiles, builds it at random from a seed, and applies, checks,
 * undoes and redoes jump moves on it. Each cell is -1 for a hole, 0 for empty, or a bitmask of the
 * colors 1, 2 and 4, where 3, 5, 6 and 7 stack several colors. GenerateMap spreads tiles outward
 * from a start cell, then raises the color count toward a target for the shape and difficulty,
 * first with TryToExpandSimple and then by adding bits. CanMove tests a jump over a middle cell,
 * MakeMove applies one and logs it for Undo and Redo, and Save and Load pass the object through
 * JSON.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

public class GameMap  {

	public int sizeX;
	public int sizeY;
	/**
	 * Cell values indexed map[x][y]: -1 hole, 0 empty, otherwise an OR of the color bits 1, 2 and
	 * 4.
	 */
	public int map[][];
	/**
	 * During generation this holds the color a cell had before it spread outward;
	 * TryToExpandSimple later sets it negative, so a cell expands at most once.
	 */
	public int mapLast[][];
	/**
	 * Order in which generation filled each cell: middle cells get odd numbers and jump targets
	 * get even ones, which TryToExpandSimple checks.
	 */
	public int mapStep[][];
	public boolean isTournament;
	public int difficult;
	public int totalMoves;
	public int pattern;

	/**
	 * Snapshots of applied moves, newest last; Undo moves the newest one into redoInfo.
	 */
	ArrayList<MoveInfo> undoInfo;
	ArrayList<MoveInfo> redoInfo;

	/**
	 * Target number of colors on the board, counted the way TileCount counts them.
	 */
	int maxTitles;

	/**
	 * Seed 0 gives shape 0 and difficulty 0, an 8 by 6 board with a target of 48 colors.
	 */
	public GameMap(){
		 this(0);
	}
	/**
	 * The last digit picks the shape and the tens digit the difficulty, e.g. seed 21 gives shape 1
	 * and difficulty 2, a 9 by 8 board aiming for 93 colors; the value GenerateMap returns is not
	 * kept.
	 */
	public GameMap(int seed){
		pattern = seed % 10;
		difficult = (seed/10) % 10;
		GenerateMap(seed % 10, (seed/10) % 10);
		undoInfo = new ArrayList<MoveInfo>();
		redoInfo = new ArrayList<MoveInfo>();
	}
	
	/**
	 * Tries to add one color at (ix, iy) in the first direction that passes every test. The cell
	 * takes the far cell's color and the neighbor ORs it in, e.g. origin 1, neighbor 2 and far 4
	 * become origin 4 and neighbor 6. TileCount rises by one, so callers count one success as one
	 * color.
	 */
	boolean TryToExpandSimple(int ix, int iy, int tt){
		for (int dx = -1; dx <= 1;dx++){
			for (int dy = -1; dy <= 1;dy++){
				if (dx == 0 && dy == 0) continue;
				if (ix + dx < 0 || iy + dy<0 || ix + dx >= sizeX || iy + dy >= sizeY)continue;
				if (dx*2+ix< 0 || dy*2+iy<0 || dx*2+ix >= sizeX || dy*2+iy >= sizeY)continue;
				// This test does not depend on the direction, so a cell whose mapLast is zero or
				// negative never expands, and a success marks the cell negative.
				if (mapLast[ix][iy] <=0) continue;
				if (map[ix + dx][iy + dy] == -1 || map[dx*2+ix][dy*2+iy] == -1) continue;
				// Values 3, 5, 6 and 7 are stacked tiles; any of them in the three cells rules the
				// direction out.
				if ((map[ix + dx][iy + dy] > 2 && map[ix + dx][iy + dy] != 4) || (map[dx*2+ix][dy*2+iy] > 2 && map[dx*2+ix][dy*2+iy] != 4) || (map[ix][iy] > 2 && map[ix][iy] != 4)) continue;
				// Equal neighbor and far values would OR into a single color. The neighbor is
				// recolored first, but only if it never spread and was placed as a middle tile
				// (odd step); otherwise the whole attempt fails, not just this direction.
				if (map[ix + dx][iy + dy] == map[dx*2+ix][dy*2+iy]){
					if (mapLast[ix+dx][iy+dy]==0 && mapStep[ix+dx][iy+dy]%2 == 1){
						int newTile = 1 << (int) (Math.random()*3);
						while (newTile == map[ix+dx][iy+dy])newTile = 1 << (int) (Math.random()*3);
						map[ix+dx][iy+dy] = newTile;
						mapLast[ix+dx][iy+dy] = newTile;
					} else return false;
				}
				map[ix][iy] =  map[dx*2+ix][dy*2+iy];
				map[ix + dx][iy + dy] |= map[dx*2+ix][dy*2+iy];
				mapLast[ix][iy] = -tt;
				return true;
			}
		}

		return false;
	}
	/**
	 * Builds the board for a shape (row of the table, 0 to 8) and a difficulty (column, 0 to 2),
	 * and returns maxTitles minus the colors counted after the last phase.
	 */
	int GenerateMap(int shape, int difficulty){
		Vector2 startPoint = new Vector2();
		int [][]maxTilesList = {{48, 60, 81},
								{75, 90, 93},
								{90, 108, 111},
								{105, 126, 131},
								{82, 95, 105},
								{101, 119, 130},
								{142, 167, 186},
								{105, 126, 136},
								{77, 91, 100}};
		
		maxTitles = maxTilesList[shape][difficulty];
		
		// Each shape sets the grid size, marks holes as -1 (corners, center blocks or edge
		// notches) and picks the cell the spread starts from.
		switch (shape){
			case 0: {
				 	sizeX = 8; sizeY = 6; map = new int[sizeX][sizeY];
				 	startPoint = new Vector2(0,0);
			 	   }break;
			case 1: {
				 	sizeX = 9; sizeY = 8; map = new int[sizeX][sizeY];
				 	map[0][0] = -1;map[0][1] = -1;map[1][0] = -1;
				 	map[sizeX-1][0] = -1;map[sizeX-1][1] = -1;map[sizeX-2][0] = -1;
				 	map[0][sizeY-1] = -1;map[0][sizeY-2] = -1;map[1][sizeY-1] = -1;
				 	map[sizeX-1][sizeY-1] = -1;map[sizeX-1][sizeY-2] = -1;map[sizeX-2][sizeY-1] = -1;
				 	startPoint = new Vector2(6,3);
			 	    }break;
			case 2: {
				 	sizeX = 12; sizeY = 6; map = new int[sizeX][sizeY];
				 	startPoint = new Vector2(1,0);
			 	   }break;
			case 3: {
				 	sizeX = 12; sizeY = 8; map = new int[sizeX][sizeY];
				 	map[0][0] = -1;map[0][1] = -1;map[1][0] = -1;
				 	map[sizeX-1][0] = -1;map[sizeX-1][1] = -1;map[sizeX-2][0] = -1;
				 	map[0][sizeY-1] = -1;map[0][sizeY-2] = -1;map[1][sizeY-1] = -1;
				 	map[sizeX-1][sizeY-1] = -1;map[sizeX-1][sizeY-2] = -1;map[sizeX-2][sizeY-1] = -1;
				 	startPoint = new Vector2(4,1);
			 	    }break;
			case 4: {
				 	sizeX = 11; sizeY = 8; map = new int[sizeX][sizeY];
				 	map[0][0] = -1;map[0][1] = -1;map[1][0] = -1;map[2][0] = -1;map[0][2] = -1;map[1][1] = -1;
				 	map[sizeX-1][0] = -1;map[sizeX-1][1] = -1;map[sizeX-2][0] = -1;map[sizeX-3][0] = -1;map[sizeX-1][2] = -1;map[sizeX-2][1] = -1;
				 	map[0][sizeY-1] = -1;map[0][sizeY-2] = -1;map[1][sizeY-1] = -1;map[2][sizeY-1] = -1;map[0][sizeY-3] = -1;map[1][sizeY-2] = -1;
				 	map[sizeX-1][sizeY-1] = -1;map[sizeX-1][sizeY-2] = -1;map[sizeX-2][sizeY-1] = -1;map[sizeX-3][sizeY-1] = -1;map[sizeX-1][sizeY-3] = -1;map[sizeX-2][sizeY-2] = -1;
				 	startPoint = new Vector2(6,1);
			 	    }break;
			case 5: {
				 	sizeX = 12; sizeY = 8; map = new int[sizeX][sizeY];
				 	map[0][0] = -1;map[0][1] = -1;map[1][0] = -1;
				 	map[sizeX-1][0] = -1;map[sizeX-1][1] = -1;map[sizeX-2][0] = -1;
				 	map[0][sizeY-1] = -1;map[0][sizeY-2] = -1;map[1][sizeY-1] = -1;
				 	map[sizeX-1][sizeY-1] = -1;map[sizeX-1][sizeY-2] = -1;map[sizeX-2][sizeY-1] = -1;
				 	map[sizeX/2][sizeY/2] = -1;map[sizeX/2-1][sizeY/2] = -1;map[sizeX/2][sizeY/2-1] = -1;map[sizeX/2-1][sizeY/2-1] = -1;
				 	startPoint = new Vector2(2,1);
			 	    }break;
			case 6: {
				 	sizeX = 15; sizeY = 8; map = new int[sizeX][sizeY];
				 	map[sizeX/4+1][sizeY/2] = - 1;map[sizeX/4][sizeY/2] = - 1;map[sizeX/4+1][sizeY/2-1] = - 1;map[sizeX/4][sizeY/2-1] = - 1;
				 	map[sizeX*3/4][sizeY/2] = - 1;map[sizeX*3/4-1][sizeY/2] = - 1;map[sizeX*3/4][sizeY/2-1] = - 1;map[sizeX*3/4-1][sizeY/2-1] = - 1;
				 	startPoint = new Vector2(6,0);
			 	   }break;
			case 7: {
				 	sizeX = 13; sizeY = 8; map = new int[sizeX][sizeY];
				 	map[0][0] = -1;map[0][1] = -1;map[1][0] = -1;
				 	map[sizeX-1][0] = -1;map[sizeX-1][1] = -1;map[sizeX-2][0] = -1;
				 	map[0][sizeY-1] = -1;map[0][sizeY-2] = -1;map[1][sizeY-1] = -1;
				 	map[sizeX-1][sizeY-1] = -1;map[sizeX-1][sizeY-2] = -1;map[sizeX-2][sizeY-1] = -1;
				 	map[sizeX/2][0] = -1;map[sizeX/2-1][0] = -1;map[sizeX/2+1][0] = -1;map[sizeX/2][1] = -1;
				 	map[sizeX/2][sizeY-1] = -1;map[sizeX/2-1][sizeY-1] = -1;map[sizeX/2+1][sizeY-1] = -1;map[sizeX/2][sizeY-2] = -1;
				 	startPoint = new Vector2(3,2);
			 	   }break;
			case 8: {
				 	sizeX = 11; sizeY = 7; map = new int[sizeX][sizeY];
				 	map[sizeX/2][0] = -1;map[sizeX/2-1][0] = -1;map[sizeX/2+1][0] = -1;map[sizeX/2][1] = -1;
				 	map[sizeX/2][sizeY-1] = -1;map[sizeX/2-1][sizeY-1] = -1;map[sizeX/2+1][sizeY-1] = -1;map[sizeX/2][sizeY-2] = -1;
				 	map[0][sizeY/2] = -1;map[0][sizeY/2-1] = -1;map[0][sizeY/2+1] = -1;map[1][sizeY/2] = -1;
				 	map[sizeX-1][sizeY/2] = -1;map[sizeX-1][sizeY/2-1] = -1;map[sizeX-1][sizeY/2+1] = -1;map[sizeX-2][sizeY/2] = -1;
				 	startPoint = new Vector2(10,0);
			 		}break;
		}
		
		// Used as a FIFO queue: cells are read from index 0 and removed once processed, so the
		// board grows breadth-first from the start cell.
		ArrayList<Vector2> stack = new ArrayList<Vector2>();
		stack.add(startPoint);
		map[(int)startPoint.x][(int)startPoint.y] = 1 << (int) (Math.random()*3);
		int step = 0;
		int ttl = 1000;

		mapLast = new int[sizeX][sizeY];
		mapStep = new int[sizeX][sizeY];
		while (!stack.isEmpty()){
			Vector2 p = stack.get(0);
			for (int dx = -1; dx <= 1;dx++){
				for (int dy = -1; dy <= 1;dy++){
					if (dx == 0 && dy == 0) continue;
					// A cell spreads in the first direction where both the neighbor and the cell
					// beyond are on the board and empty. Its color moves two cells away, a fresh
					// random color fills the cell between, and the cell is emptied after its color
					// is saved in mapLast.
					if (p.x + dx >= 0 && p.y + dy>=0 && p.x + dx < sizeX && p.y + dy < sizeY && map[(int)p.x + dx][(int)p.y + dy] == 0 &&
						p.x + dx * 2 >= 0 && p.y + dy*2>=0 && p.x + dx * 2 < sizeX && p.y + dy*2 < sizeY && map[(int)p.x + dx * 2][(int)p.y + dy * 2] == 0){
						map[(int)p.x + dx][(int)p.y + dy] = 1 << (int) (Math.random()*3); 
						map[(int)p.x + dx * 2][(int)p.y + dy * 2] = map[(int)p.x][(int)p.y];
						// Both new cells are queued so they can spread later; each queued cell
						// spreads at most once.
						stack.add(new Vector2(p.x + dx * 2, p.y + dy*2));
						stack.add(new Vector2(p.x + dx, p.y + dy));
						step++;
						mapStep[(int)p.x + dx][(int)p.y + dy] = step;
						step++;
						mapStep[(int)p.x + dx*2][(int)p.y + dy*2] = step;
						mapLast[(int)p.x][(int)p.y] = map[(int)p.x][(int)p.y];
						map[(int)p.x][(int)p.y] = 0;
						break;
					}
				}
				// The cell is emptied only if it spread, so this leaves the outer loop after the
				// first success.
				if (map[(int)p.x][(int)p.y] == 0) break;
			}
			stack.remove(0);
		}
		/*Restore tiles that were left empty after generation*/
		for (int ix = 0; ix < sizeX; ix++){
			for (int iy = 0; iy < sizeY; iy++){
				if (mapLast[ix][iy] > 0 && map[ix][iy] == 0){
					map[ix][iy] = mapLast[ix][iy];
				}
			}
		}
		// For shape 8, cell (0,1) takes the color of (2,3), and the cell between them, (1,2),
		// gains that color, the same change TryToExpandSimple makes.
		if (shape == 8){
			map[0][1] = map[2][3];
			map[1][2] |= map[2][3];
		}
		int tileCnt = maxTitles  - TileCount();
		
		// Up to 1000 random picks; a pick that lands on a hole still uses up an attempt.
		while (tileCnt > 0 && ttl > 0){
			ttl--;
			int ix = (int)(Math.random()*sizeX);
			int iy = (int)(Math.random()*sizeY);
			if (map[ix][iy] == -1) continue;
			if (TryToExpandSimple(ix, iy, tileCnt))tileCnt--;
			
		}
		// If the random picks fell short, scan every cell once, in order.
		if (tileCnt > 0){
			for (int ix = 0; ix < sizeX; ix++){
				for (int iy = 0; iy < sizeY && tileCnt>0; iy++){
					if (map[ix][iy] == -1) continue;
					if (TryToExpandSimple(ix, iy, tileCnt) ) tileCnt--;
				}
			}
		}
		// The last phase adds missing color bits to random cells that are neither holes nor full
		// (7), one color per bit, e.g. a cell holding 5 gains bit 2 and becomes 7.
		tileCnt = maxTitles  - TileCount();
		ttl = 1000;
		while (tileCnt > 0 && ttl > 0){
			ttl--;
			int ix = (int)(Math.random()*sizeX);
			int iy = (int)(Math.random()*sizeY);
			if (map[ix][iy] == -1 || map[ix][iy] == 7) continue;
			for (int j=0; j<3;j++){
				if ((map[ix][iy] & (1 << j)) != (1<<j) && tileCnt > 0){
					map[ix][iy] |= 1 << j;
					tileCnt--;
				}
			}
		 }
		
		return tileCnt;
	}
	/**
	 * Tests a jump between (xPos, yPos) and the selected cell two steps away in a straight or
	 * diagonal line, across their midpoint, and assumes the selected cell is on the board. E.g.
	 * selected 1 at (2,2), middle 2 at (3,2) and 4 at (4,2) pass the first case.
	 */
	boolean CanMove(int xPos, int yPos, int selectX, int selectY){
		int dx, dy;
		boolean res;
		res = false;
		
		// From must differ from the selected cell and lie in range [0, size)
		if (xPos == selectX && yPos == selectY) return res;
		if (xPos < 0 || yPos < 0 || xPos >= sizeX || yPos >= sizeY) return res;
		dx = selectX - xPos;
		dy = selectY - yPos;
		
		//Different cell cannot move if they not neighbor;
		if (Math.abs(dx) > 2 || Math.abs(dy) > 2) return res;
		//Different cell cannot move if they not neighbor
		if (Math.abs(dx)%2 == 1 || Math.abs(dy)%2 == 1) return res;
		// dx and dy are now each -1, 0 or 1, so (xPos+dx, yPos+dy) is the midpoint, which lies on
		// the board whenever both ends do.
		dx /=2;dy /= 2;
		
		// Middle cell must not be a hole
		if (map[xPos + dx][yPos + dy] == -1) return res;
	
		// 1,2,4 when to+middle can conuct on other cell (3,5,6,7)
		if (map[xPos][yPos] != -1 && 
		     (map[xPos + dx][yPos + dy] == 1  || map[xPos + dx][yPos + dy] == 2 || map[xPos + dx][yPos + dy] == 4) && 
		     (map[selectX][selectY] == 1  || map[selectX][selectY] == 2 || map[selectX][selectY] == 4)){res = true;}
		
		// 1,2,4 when to+middle can conuct on other cell (1,2,4)
		else if ((map[xPos][yPos] == 0  || map[xPos][yPos] == 1  || map[xPos][yPos] == 2 || map[xPos][yPos] == 4) &&
				 (map[xPos + dx][yPos + dy] & map[selectX][selectY]) == map[selectX][selectY]  &&
				 (map[selectX][selectY] == 1  || map[selectX][selectY] == 2 || map[selectX][selectY] == 4)){res = true;}
		
		// 1,2,4 when to+middle can conuct on same cell (1,2,4)
		else if ((map[xPos][yPos] == map[selectX][selectY] || map[xPos][yPos] == 0) && 
				 (map[xPos + dx][yPos + dy]&map[selectX][selectY]) == map[selectX][selectY]){res = true;}
				 
		// 3,5,6,7 when to+middle can conuct on same cell;
		else if ((map[xPos + dx][yPos + dy]&map[selectX][selectY]) == map[selectX][selectY] &&
				  map[xPos + dx][yPos + dy] == map[selectX][selectY] &&
				  (map[xPos][yPos]&map[selectX][selectY]) == 0){res = true;}

		// In the last case, e.g. middle and selected both 5 with 2 at (xPos, yPos) gives true,
		// since 2 shares no bit with 5.
		return res;
	}
	/**
	 * ORs the colors at (x1,y1) into (x2,y2), clears a single-colored middle cell or XOR-removes
	 * the moved colors from a stacked one, and empties the origin. E.g. from 1, middle 3 and to 4
	 * give to 5, middle 2, from 0. Legality is not checked here.
	 */
	void MakeMove(int x1, int y1, int x2, int y2){
		// The snapshot is taken before any cell changes, so Undo can restore all three cells
		// exactly.
		undoInfo.add(new MoveInfo(x1, y1, x2, y2, map[x1][y1], map[(x2+x1)/2][(y2+y1)/2], map[x2][y2]));
		map[x2][y2] |= map[x1][y1];
		if (map[(x2+x1)/2][(y2+y1)/2] == 1 || map[(x2+x1)/2][(y2+y1)/2] == 2 || map[(x2+x1)/2][(y2+y1)/2] == 4)map[(x2+x1)/2][(y2+y1)/2] = 0;
		else map[(x2+x1)/2][(y2+y1)/2] ^= map[x1][y1];
		map[x1][y1] = 0;
	}
	/**
	 * Counts colors, not cells: one for each single color, two for 3, 5 and 6, and three for 7;
	 * holes and empty cells add nothing.
	 */
	public int TileCount(){
		int ix, iy;
		int res = 0;
		for (ix = 0; ix < sizeX; ix++ ){
			for (iy = 0; iy < sizeY; iy++ ){
				switch (map[ix][iy]){
					case 1:
					case 2:
					case 4:res ++; break;
					case 3:
					case 5:
					case 6:res +=2; break;
					case 7:res +=3;
					default: break;
				}
			}
		}
		return res;
	}
	/**
	 * True only if no occupied cell passes CanMove in any of its eight directions. CanMove rejects
	 * targets off the board and the zero offset, and the loop checks every pair without stopping
	 * early.
	 */
	public boolean IsGameOver(){
		boolean res = true;
		int ix, iy, dx, dy;
		for (ix = 0; ix < sizeX; ix++ ){
			for (iy = 0; iy < sizeY; iy++ ){
				if (map[ix][iy] > 0){
					for (dx = -1; dx <= 1; dx++){
						for (dy = -1; dy <= 1; dy++){
							res &= !CanMove(dx*2+ix, dy*2+iy, ix, iy);
						}
					}
				}
			}
		}
		return res;
	}
	/**
	 * Restores the three cells of the latest move from its snapshot and hands the record to
	 * redoInfo.
	 */
	public void Undo(){
		if (!undoInfo.isEmpty()){
			MoveInfo cMove = undoInfo.get(undoInfo.size()-1);
			redoInfo.add(cMove);
			map[cMove.fromX][cMove.fromY] = cMove.titleFrom;
			map[cMove.toX][cMove.toY] = cMove.titleTo;
			map[(cMove.fromX + cMove.toX)/2][(cMove.fromY + cMove.toY)/2] = cMove.titleMiddle;
			undoInfo.remove(undoInfo.size()-1);
		}
	}
	public boolean CanUndo(){
		return !undoInfo.isEmpty();
	}
	public boolean CanRedo(){
		return !redoInfo.isEmpty();
	}
	/**
	 * Replays the latest undone move through MakeMove, which logs a fresh undo record, so Undo and
	 * Redo can alternate.
	 */
	public void Redo(){
		if (!redoInfo.isEmpty()){
			MoveInfo cMove = redoInfo.get(redoInfo.size()-1);
			MakeMove(cMove.fromX, cMove.fromY, cMove.toX, cMove.toY);
			redoInfo.remove(redoInfo.size()-1);
		}
	}
	/**
	 * Serializes this object with libGDX Json and writes it to local storage, replacing any
	 * existing content.
	 */
	public void Save(String fName){
		FileHandle file = Gdx.files.local(fName);
		Json json = new Json();
		file.writeString(json.toJson(this), false);
	}
	/**
	 * Reads the text written by Save and rebuilds a GameMap from its JSON.
	 */
	public static GameMap Load(String fName){
		FileHandle file = Gdx.files.local(fName);
		Json json = new Json();
		return (json.fromJson(GameMap.class,file.readString()));
	}
}
