/*
 * Plays each feature as a player reaches it, through touch points and typed text, and checks the
 * game state, the board, the files written and the calls on the mocked action resolver and
 * activity handler. Every test begins on the main menu GameSetup leaves, and StartGame boards are
 * laid out by hand so each move's outcome is known.
 */
package com.melmerio.tessera;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.melmerio.tessera.Tessera.GameState;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

// One test a job, through Tessera.touchDown and render as the player reaches them
class JobsTest extends GameSetup {

  @Test
  void NewGameStartsTheChosenBoardAndDifficulty() {
    Touch(400, 300);
    assertEquals(GameState.NEW_GAME_SELECT, Tessera.gameState);
    Touch(100, 18); // Cancel
    assertEquals(GameState.MAIN_MENU, Tessera.gameState);
    Touch(400, 300);
    Touch(400, 234); // board 4, the middle one
    Touch(150, 444); // Difficult: Medium
    Touch(700, 18);
    assertEquals(GameState.GAME, Tessera.gameState);
    assertEquals(4, Tessera.currentGame.pattern);
    assertEquals(1, Tessera.currentGame.difficult);
    assertEquals(95, Tessera.currentGame.gameMap.TileCount());
    assertEquals(1, Tessera.statistics.gamePlayed);
  }

  @Test
  void PlayJumpsDeselectsUndoesAndRedoes() {
    // Tile 1 at (0, 0), 2 at (1, 0), 4 at (3, 0): jumping 1 over 2 to (2, 0) removes the 2 and
    // leaves two tiles.
    Game game = StartGame(0, 0, 1, 1, 0, 2, 3, 0, 4);
    TouchCell(0, 0);
    TouchCell(2, 0);
    assertEquals(1, game.gameMap.map[2][0]);
    assertEquals(0, game.gameMap.map[1][0]);
    assertEquals(2, game.gameMap.TileCount());
    assertEquals(1, game.gameMap.undoInfo.size());

    TouchCell(2, 0);
    assertTrue(game.selected);
    TouchCell(2, 3); // no jump there
    assertFalse(game.selected);
    assertEquals(2, game.gameMap.TileCount());

    // The left bottom button undoes the one jump, the middle one redoes it, after which nothing is
    // left to redo.
    Touch(100, 18);
    assertEquals(1, game.gameMap.map[0][0]);
    assertEquals(2, game.gameMap.map[1][0]);
    assertEquals(0, game.gameMap.map[2][0]);
    Touch(400, 18);
    assertEquals(1, game.gameMap.map[2][0]);
    assertFalse(game.gameMap.CanRedo());
  }

  @Test
  void LostGameUndoReopensTheBoard() {
    // After the jump the 1 at (2, 0) and the 4 at (5, 5) are far apart, so no tile can move and
    // the game is lost.
    Game game = StartGame(0, 0, 1, 1, 0, 2, 5, 5, 4);
    TouchCell(0, 0);
    TouchCell(2, 0);
    assertTrue(game.gameOver);
    assertFalse(game.gameOverDialog.win);
    Touch(110, 180); // the dialog's Undo
    assertFalse(game.gameOver);
    assertEquals(3, game.gameMap.TileCount());
    assertEquals(GameState.GAME, Tessera.gameState);
  }

  @Test
  void WonGameAsksANameKeepsTheScoreAndShowsIt() {
    // Two 1s side by side: one jump leaves a single tile, a win in one move.
    Game game = StartGame(0, 0, 1, 1, 0, 1);
    TouchCell(0, 0);
    TouchCell(2, 0);
    assertTrue(game.gameOverDialog.win);
    Touch(400, 180); // End Game
    assertEquals(GameState.NEW_SCORE, Tessera.gameState);
    assertEquals(1, Tessera.statistics.gameWin);
    verify(actionResolver).unlockAchievementGPGS(HighScore.achievementOneWayTicket);
    verify(actionResolver, never()).unlockAchievementGPGS(HighScore.achievementNeverRetreatNeverSurrender);

    Type("Alice");
    assertEquals(GameState.SCORE, Tessera.gameState);
    // Read back from score.json, so the test checks what was saved and not only the table in
    // memory.
    Score saved = Score.LoadFromFile();
    assertEquals("Alice", saved.singleScore[0][0].get(0).name);
    assertEquals(1, saved.singleScore[0][0].get(0).moves);
    assertEquals(1, saved.singleScore[0][0].get(0).tiles);
    assertEquals("Alice", Statistics.LoadFromFile().lastName);
    verify(actionResolver).submitScoreGPGS(0, 0, 1);
    verify(actionResolver).unlockAchievementGPGS(HighScore.achievementIGetIt);
    verify(activityRequestHandler).rate();
  }

  @Test
  void GameMenuRestartsExitsAndContinues() {
    // The second jump takes the 1 from (2, 0) over the 4 to (4, 0), giving two undo steps.
    Game game = StartGame(0, 0, 1, 1, 0, 2, 3, 0, 4, 5, 0, 1);
    TouchCell(0, 0);
    TouchCell(2, 0);
    TouchCell(2, 0);
    TouchCell(4, 0);
    assertEquals(2, game.gameMap.undoInfo.size());

    Touch(700, 18);
    assertEquals(GameState.GAME_MENU, Tessera.gameState);
    // Restart lays the board out as it began and drops both undo and redo history.
    Touch(400, 339);
    assertEquals(GameState.GAME, Tessera.gameState);
    assertFalse(game.gameMap.CanUndo());
    assertFalse(game.gameMap.CanRedo());
    assertEquals(4, game.gameMap.TileCount());

    Touch(700, 18);
    // The entry at 123 continues the same game; the one at 177, touched next, leaves for the main
    // menu.
    Touch(400, 123);
    assertEquals(GameState.GAME, Tessera.gameState);
    Touch(700, 18);
    Touch(400, 177);
    assertEquals(GameState.MAIN_MENU, Tessera.gameState);
  }

  @Test
  void SavedGameLoadsBackWithItsHistory() {
    Game game = StartGame(0, 0, 1, 1, 0, 2, 3, 0, 4);
    TouchCell(0, 0);
    TouchCell(2, 0);
    Touch(700, 18);
    // Save game opens a name dialog; the typed name becomes first.tess in the working folder.
    Touch(400, 285);
    assertEquals(GameState.SAVE_GAME, Tessera.gameState);
    Type("first");
    assertEquals(GameState.GAME, Tessera.gameState);
    assertTrue(Gdx.files.local("first.tess").exists());
    verify(activityRequestHandler).showToast(Tessera.textContentData.sSaveSuccess);

    Touch(700, 18);
    Touch(400, 231);
    assertEquals(GameState.LOAD_GAME, Tessera.gameState);
    // The top left entry is the only saved file, as SetUp removed the rest.
    Touch(100, 462);
    Touch(700, 18);
    assertEquals(GameState.GAME, Tessera.gameState);
    assertNotSame(game, Tessera.currentGame);
    assertArrayEquals(game.gameMap.map, Tessera.currentGame.gameMap.map);
    // Undo after loading restores the jumped 2, so the move history is saved with the board.
    Touch(100, 18);
    assertEquals(2, Tessera.currentGame.gameMap.map[1][0]);
    verify(activityRequestHandler).showToast(Tessera.textContentData.sLoadSuccess);
  }

  @Test
  void BackKeyLeavesAnEmptySaveAndExitsFromTheMainMenu() {
    StartGame(0, 0, 1, 1, 0, 2);
    Touch(700, 18);
    Touch(400, 285);
    // An empty name keeps the save screen open.
    Type("");
    assertEquals(GameState.SAVE_GAME, Tessera.gameState);
    tessera.keyUp(Keys.BACK);
    assertEquals(GameState.GAME, Tessera.gameState);
    // Back on the save screen returns to the game without quitting; only back on the main menu
    // exits.
    verify(Gdx.app, never()).exit();
    Touch(700, 18);
    Touch(400, 177);
    tessera.keyUp(Keys.BACK);
    verify(Gdx.app).exit();
  }

  @Test
  void LoadScreenPagesDeletesAndCancels() {
    // Twenty two saves make two pages of the load screen.
    for (int i = 0; i < 22; i++) {
      Gdx.files.local("old" + i + ".tess").writeString("{}", false);
    }
    Touch(400, 258);
    assertEquals(GameState.LOAD_GAME, Tessera.gameState);
    Touch(700, 18); // Load with nothing selected
    assertEquals(GameState.LOAD_GAME, Tessera.gameState);
    String last = tessera.loadGameSelect.fileNames.get(21); // a page holds three columns of seven
    // Selecting empty space leaves no file chosen, so the Delete that follows removes nothing.
    Touch(500, 90); // below the third column: no file
    Touch(400, 18);
    assertEquals(22, Gdx.files.local("").list("tess").length);
    Touch(550, 18); // next page
    // Page two holds only the twenty second file; it is selected and deleted.
    Touch(100, 462);
    Touch(400, 18);
    assertFalse(Gdx.files.local(last).exists());
    assertEquals(21, Gdx.files.local("").list("tess").length);
    Touch(100, 18);
    assertEquals(GameState.MAIN_MENU, Tessera.gameState);
  }

  @Test
  void ScoreClearEmptiesTheTableAndSavesIt() {
    Tessera.score.AddScore(0, 0, 10, 1, "Bob", "01.01.2026");
    Tessera.score.SaveToFile();
    Touch(400, 212);
    assertEquals(GameState.SCORE, Tessera.gameState);
    // A touch beside the boards keeps board 0 chosen, so Clear acts on the table Bob's score went
    // into.
    Touch(760, 370); // right of the ninth board
    assertEquals(0, tessera.highScore.selectPattern);
    Touch(400, 18);
    assertTrue(Tessera.score.singleScore[0][0].isEmpty());
    assertTrue(Score.LoadFromFile().singleScore[0][0].isEmpty());
    Touch(700, 18);
    assertEquals(GameState.MAIN_MENU, Tessera.gameState);
  }

  @Test
  void TournamentPlaysNineBoardsAndAddsTheMoves() {
    Touch(400, 300);
    Touch(750, 444); // Game type: Tournament
    Touch(700, 18);
    for (int board = 0; board < 9; board++) {
      Game game = Tessera.currentGame;
      assertTrue(game.tournamentGame);
      assertEquals(board, game.pattern);
      // Two 1s on the first two cells of a free row, jumped onto the third, win each board in one
      // move, so nine boards add up to nine moves.
      int[] cells = FreeRow(game.gameMap);
      SetTiles(game.gameMap, cells[0], cells[1], 1, cells[0] + 1, cells[1], 1);
      TouchCell(cells[0], cells[1]);
      TouchCell(cells[0] + 2, cells[1]);
      Touch(400, 180); // Next mosaic, End Game on the last board
    }
    assertEquals(9, Tessera.tournamentMoves);
    verify(actionResolver).unlockAchievementGPGS(HighScore.achievementEasyBreezy);
    // The name typed after the last board files the summed moves under the tournament table.
    Type("Carol");
    assertEquals("Carol", Tessera.score.tournamentScore[0].get(0).name);
    assertEquals(9, Tessera.score.tournamentScore[0].get(0).moves);
  }

  // three cells in a row that are not holes
  static int[] FreeRow(GameMap gameMap) {
    // Scans rows upward from the bottom and returns the leftmost start of the first row with three
    // non-negative cells; with no such row iy runs past the map and indexing throws.
    for (int iy = 0; ; iy++) {
      for (int ix = 0; ix + 2 < gameMap.sizeX; ix++) {
        if (gameMap.map[ix][iy] >= 0 && gameMap.map[ix + 1][iy] >= 0 && gameMap.map[ix + 2][iy] >= 0) return new int[] {ix, iy};
      }
    }
  }

  @Test
  void SettingsApplyAndLoadBack() {
    Touch(400, 18);
    assertEquals(GameState.SETTINGS, Tessera.gameState);
    // Each touch on the language row steps to the next language and loads its texts at once.
    Touch(350, 462); // skin: classic
    Touch(350, 318); // language: Русский
    assertEquals("Применить", Tessera.textContentData.sApply);
    Touch(350, 318); // language: Italiano
    assertEquals("Applica", Tessera.textContentData.sApply);
    Touch(350, 390); // animation: on
    Touch(700, 18);
    assertEquals(GameState.MAIN_MENU, Tessera.gameState);

    SettingsClass loaded = SettingsClass.LoadFromFile();
    assertTrue(loaded.CheckForValid());
    assertEquals("Italiano", loaded.langFile);
    assertEquals("classic/", loaded.textureSetPath);
    assertTrue(loaded.isAnimation);
    // CheckForValid refuses a texture path with a leading slash, and with the path corrected still
    // refuses Deutsch as language.
    loaded.textureSetPath = "/metro";
    assertFalse(loaded.CheckForValid());
    loaded.textureSetPath = "metro/";
    loaded.langFile = "Deutsch";
    assertFalse(loaded.CheckForValid());
  }

  @Test
  void EachLanguageFillsEveryTextAndItsHelpParses() throws Exception {
    for (String language : new String[] {"English", "Русский", "Italiano"}) {
      TextContentData texts = TextContentData.LoadFromFile(language);
      // Every public field of TextContentData must be loaded for each language.
      for (Field field : TextContentData.class.getFields()) {
        assertNotNull(field.get(texts), language + " " + field.getName());
      }
      // Closing the Help construction mock lets a real Help read the chosen language, with its
      // labels, images and panes mocked; it is reopened for TearDown to close.
      helps.close();
      Tessera.currentSettings.langFile = language;
      try (MockedConstruction<Label> labels = mockConstruction(Label.class);
          MockedConstruction<Image> images = mockConstruction(Image.class);
          MockedConstruction<ScrollPane> panes = mockConstruction(ScrollPane.class)) {
        new Help();
        assertEquals(36, images.constructed().size(), language);
      }
      helps = mockConstruction(Help.class);
    }
  }
}
