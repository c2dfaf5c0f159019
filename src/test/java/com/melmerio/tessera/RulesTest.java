package com.melmerio.tessera;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The rules the jobs rest on: jumps, undo and redo, counting, the end of a game, the score table, the game codes
class RulesTest extends GameSetup {

  /**
   * This is board 0 with only the given tiles, since SetTiles clears the rest.
   */
  static GameMap Board(int... tiles) {
    GameMap gameMap = new GameMap(0);
    SetTiles(gameMap, tiles);
    return gameMap;
  }

  @Test
  void CanMoveAllowsTheFourKindsOfJump() {
    // a simple tile over a simple tile, onto any cell
    assertTrue(Board(0, 0, 1, 1, 0, 2).CanMove(2, 0, 0, 0));
    // CanMove takes the target first, then the tile. Here 1 at (0,0) jumps over 2 at (1,1) onto 7
    // at (2,2). Values add colours 1, 2 and 4, so 7 holds all three.
    assertTrue(Board(0, 0, 1, 1, 1, 2, 2, 2, 7).CanMove(2, 2, 0, 0));
    // a simple tile over a tile holding its colour, onto an empty or simple cell
    assertTrue(Board(0, 0, 1, 0, 1, 3, 0, 2, 4).CanMove(0, 2, 0, 0));
    // a mixed tile over a tile holding its colours, onto an empty cell or its own colours
    assertTrue(Board(0, 0, 3, 1, 0, 7).CanMove(2, 0, 0, 0));
    assertTrue(Board(0, 0, 3, 1, 0, 7, 2, 0, 3).CanMove(2, 0, 0, 0));
    // a mixed tile over its own colours, onto a tile holding none of them
    assertTrue(Board(0, 0, 3, 1, 0, 3, 2, 0, 4).CanMove(2, 0, 0, 0));
  }

  @Test
  void CanMoveRefusesOtherCells() {
    GameMap gameMap = Board(2, 2, 1, 3, 2, 2, 3, 1, 6, 2, 3, 3, 2, 4, 5);
    assertFalse(gameMap.CanMove(2, 2, 2, 2)); // its own cell
    assertFalse(gameMap.CanMove(3, 2, 2, 2)); // a neighbour
    assertFalse(gameMap.CanMove(5, 2, 2, 2)); // three away
    assertFalse(gameMap.CanMove(4, 3, 2, 2)); // an odd offset
    assertFalse(gameMap.CanMove(2, 0, 2, 2)); // nothing between
    assertFalse(gameMap.CanMove(4, 0, 2, 2)); // a mixed tile without its colour between
    assertFalse(gameMap.CanMove(2, 4, 2, 2)); // onto a mixed tile, over one holding its colour
    assertFalse(Board(0, 0, 3, 1, 0, 3, 2, 0, 1).CanMove(2, 0, 0, 0)); // a mixed tile onto its own colour
    // x 8 is past the last column of the 8-wide board 0.
    assertFalse(Board(6, 0, 1, 7, 0, 2).CanMove(8, 0, 6, 0)); // past the edge
    GameMap holes = new GameMap(7); // board 7 has holes in its corners and the middle of its edges
    SetTiles(holes, 5, 1, 1, 2, 1, 1, 1, 1, 2);
    assertFalse(holes.CanMove(7, 1, 5, 1)); // over a hole
    assertFalse(holes.CanMove(0, 1, 2, 1)); // onto a hole
  }

  @Test
  void MakeMoveUndoAndRedoRestoreTheBoard() {
    GameMap gameMap = Board(0, 0, 1, 1, 0, 3, 2, 0, 4);
    int[][] start = Copy(gameMap.map);
    // MakeMove takes the tile first, unlike CanMove. Here 1 jumps over 3 onto 4, leaving 2 behind
    // it and 5 where it lands.
    gameMap.MakeMove(0, 0, 2, 0);
    assertEquals(0, gameMap.map[0][0]);
    assertEquals(2, gameMap.map[1][0]);
    assertEquals(5, gameMap.map[2][0]);
    int[][] moved = Copy(gameMap.map);
    gameMap.MakeMove(2, 0, 0, 0);
    // Both moves are undone. Redo then replays only the first, so the second can still be redone.
    gameMap.Undo();
    gameMap.Undo();
    assertArrayEquals(start, gameMap.map);
    assertFalse(gameMap.CanUndo());
    gameMap.Redo();
    assertArrayEquals(moved, gameMap.map);
    assertTrue(gameMap.CanRedo());
  }

  static int[][] Copy(int[][] map) {
    int[][] copy = new int[map.length][];
    for (int i = 0; i < map.length; i++) copy[i] = map[i].clone();
    return copy;
  }

  @Test
  void TileCountCountsEveryColour() {
    // Each value counts its colours: 3, 5 and 6 hold two each, and 7 holds three.
    assertEquals(1 + 1 + 1 + 2 + 2 + 2 + 3, Board(0, 0, 1, 1, 0, 2, 2, 0, 4, 3, 0, 3, 4, 0, 5, 5, 0, 6, 6, 0, 7).TileCount());
    assertEquals(0, Board().TileCount());
  }

  @Test
  void IsGameOverWhenNoTileCanJump() {
    assertTrue(Board(0, 0, 1, 5, 5, 4).IsGameOver());
    assertTrue(Board(0, 0, 1).IsGameOver());
    assertFalse(Board(0, 0, 1, 1, 1, 2).IsGameOver());
    // Tile (7,5) can still jump over (6,5) onto (5,5), so a corner is not an end.
    assertFalse(Board(7, 5, 1, 6, 5, 1).IsGameOver());
  }

  @Test
  void ScoreKeepsTheBestFive() {
    Score score = new Score();
    for (int moves = 10; moves < 15; moves++) {
      // AddScore and IsHighScore take the board, then the difficulty, but the table is
      // singleScore[difficulty][board].
      assertTrue(score.IsHighScore(3, 2, moves, 1));
      score.AddScore(3, 2, moves, 1, "P" + moves, "01.01.2026");
    }
    assertFalse(score.IsHighScore(3, 2, 15, 1));
    assertTrue(score.IsHighScore(3, 2, 14, 1));
    assertFalse(score.IsHighScore(3, 2, 1, 2)); // more tiles left lose to any fewer
    assertTrue(score.IsHighScore(3, 1, 15, 1)); // another difficulty has its own table
    // The new 11 ties with P11 and goes after it; 14 falls off the five, leaving 13 last.
    score.AddScore(3, 2, 11, 1, "New", "02.01.2026");
    assertEquals(5, score.singleScore[2][3].size());
    assertEquals("P11", score.singleScore[2][3].get(1).name);
    assertEquals("New", score.singleScore[2][3].get(2).name);
    assertEquals(13, score.singleScore[2][3].get(4).moves);
  }

  @Test
  void TournamentScoreHasItsOwnTable() {
    Score score = new Score();
    // Board -1 is the tournament, kept in tournamentScore by difficulty.
    for (int i = 0; i < 5; i++) score.AddScore(-1, 0, 100, 1, "T", "01.01.2026");
    assertFalse(score.IsHighScore(-1, 0, 101, 1));
    assertTrue(score.IsHighScore(0, 0, 101, 1));
    score.AddScore(-1, 0, 50, 1, "Best", "02.01.2026");
    assertEquals("Best", score.tournamentScore[0].get(0).name);
    assertTrue(score.singleScore[0][0].isEmpty());
  }

  @Test
  void NewGameSelectCodesBoardDifficultyAndTournament() {
    NewGameSelect select = tessera.newGameSelect;
    select.Show();
    // One Draw lays out the buttons before the touches.
    select.Draw(tessera.batch);
    assertEquals(-1, select.touchDownEvent(510, 300, 0, 0)); // board 2
    assertEquals(-1, select.touchDownEvent(50, 444, 0, 0)); // Difficult: back to Hard
    // Confirm gives 22 for board 2 at Hard, and 120 once Tournament is picked. A choice that stays
    // on screen gives -1, and Cancel gives -2.
    assertEquals(22, select.touchDownEvent(700, 18, 0, 0));
    select.touchDownEvent(750, 444, 0, 0);
    assertEquals(120, select.touchDownEvent(700, 18, 0, 0));
    assertEquals(-2, select.touchDownEvent(100, 18, 0, 0));
  }
}
