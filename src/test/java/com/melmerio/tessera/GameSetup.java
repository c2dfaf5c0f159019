/*
 * Gives each test a Tessera game on Mockito mocks of libGDX graphics, GL, input and app, with real
 * files through LwjglFiles. SetUp removes saved games and the three json files, fills the Gdx and
 * Tessera static fields, resets settings, statistics and score, then creates the game objects and
 * renders the main menu. Touch, TouchCell, Type and StartGame each turn a player's action into a
 * touchDown or typed answer followed by two frames.
 */
package com.melmerio.tessera;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

// Tessera as the desktop start joins it, on mocked graphics: no natives, no OpenGL.
// The game's files land in the working folder, target/test-work.
abstract class GameSetup {
  Tessera tessera;
  Input input;
  ActionResolver actionResolver;
  ActivityRequestHandler activityRequestHandler;
  /**
   * While open, each BitmapFont, ShapeRenderer or Help the game builds is a mock; JobsTest closes
   * and reopens helps to build a real Help.
   */
  MockedConstruction<BitmapFont> fonts;
  MockedConstruction<ShapeRenderer> shapes;
  MockedConstruction<Help> helps;

  @BeforeEach
  void SetUp() {
    Gdx.files = new LwjglFiles();
    // list("tess") returns the local files whose names end in tess, so saved games of an earlier
    // test never reach the load screen.
    for (FileHandle file : Gdx.files.local("").list("tess")) {
      file.delete();
    }
    for (String name : new String[] {"settings.json", "score.json", "statistics.json"}) {
      Gdx.files.local(name).delete();
    }
    Gdx.graphics = mock(Graphics.class);
    when(Gdx.graphics.getWidth()).thenReturn(800);
    when(Gdx.graphics.getHeight()).thenReturn(480);
    Gdx.app = mock(Application.class);
    Gdx.gl = mock(GL20.class);
    Gdx.input = input = mock(Input.class);
    Tessera.assetManager = mock(AssetManager.class);
    // Every asset name returns a mock texture, and update reports loading finished.
    when(Tessera.assetManager.get(anyString())).thenReturn(mock(Texture.class));
    when(Tessera.assetManager.update()).thenReturn(true);
    Tessera.font = mock(BitmapFont.class);
    // A mocked method would return null; an empty TextBounds gives text measuring code zero sizes
    // instead.
    when(Tessera.font.getBounds(any())).thenReturn(new BitmapFont.TextBounds());
    Tessera.stage = mock(Stage.class);
    fonts = mockConstruction(BitmapFont.class);
    shapes = mockConstruction(ShapeRenderer.class);
    helps = mockConstruction(Help.class);

    Tessera.currentSettings = new SettingsClass();
    Tessera.currentSettings.Default();
    Tessera.currentSettings.NormalizeForDisplaySize();
    Tessera.currentSettings.isAnimation = false;
    Tessera.currentSettings.globalScore = true;
    Tessera.textContentData = TextContentData.LoadFromFile("English");
    Tessera.statistics = new Statistics();
    Tessera.statistics.Reset();
    Tessera.score = new Score();
    Tessera.actionResolver = actionResolver = mock(ActionResolver.class);
    Tessera.activityRequestHandler = activityRequestHandler = mock(ActivityRequestHandler.class);
    // Tessera keeps these as statics, so each test clears what the one before left.
    Tessera.currentGame = null;
    Tessera.tournamentMoves = 0;
    Tessera.tournamentUndo = 0;

    tessera = new Tessera();
    tessera.batch = mock(SpriteBatch.class);
    tessera.loadComplete = true;
    tessera.CreateGameObjects();
    Tessera.gameState = Tessera.GameState.MAIN_MENU;
    Tessera.lastGameState = Tessera.GameState.MAIN_MENU;
    Frame();
  }

  @AfterEach
  void TearDown() {
    fonts.close();
    shapes.close();
    helps.close();
  }

  // Two frames: the board shows itself in the first, buttons and finished moves take their places
  void Frame() {
    tessera.render();
    tessera.render();
  }

  // x, y counted from the bottom left, as the screens take them
  void Touch(int x, int y) {
    // touchDown takes y from the top of the 480 high mocked screen: Touch(700, 18) passes y 462.
    tessera.touchDown(x, 480 - y, 0, 0);
    Frame();
  }

  void TouchCell(int ix, int iy) {
    Game game = Tessera.currentGame;
    // One pixel inside cell ix: for ix 2, xOfs + 2 * (spriteSizeX + spriteSpace) + 1.
    Touch(game.xOfs + (game.spriteSizeX + game.spriteSpace) * ix + 1, game.yOfs + (game.spriteSizeY + game.spriteSpace) * iy + 1);
  }

  // Answers the last text input dialog as a player typing would
  void Type(String text) {
    ArgumentCaptor<Input.TextInputListener> listener = ArgumentCaptor.forClass(Input.TextInputListener.class);
    // The captor holds the listener of each getTextInput call and getValue gives the last one;
    // with no call at all the verify fails.
    verify(input, atLeastOnce()).getTextInput(listener.capture(), anyString(), anyString(), anyString());
    listener.getValue().input(text);
    Frame();
  }

  // Starts board 0 (8x6) at Easy from the main menu, then lays out the tiles given as x, y, tile
  Game StartGame(int... tiles) {
    Touch(400, 300);
    Touch(700, 18);
    SetTiles(Tessera.currentGame.gameMap, tiles);
    return Tessera.currentGame;
  }

  static void SetTiles(GameMap gameMap, int... tiles) {
    for (int ix = 0; ix < gameMap.sizeX; ix++) {
      for (int iy = 0; iy < gameMap.sizeY; iy++) {
        // Only tiles are cleared: zeros stay, and negative cells, the holes, keep the board's
        // shape.
        if (gameMap.map[ix][iy] > 0) gameMap.map[ix][iy] = 0;
      }
    }
    for (int i = 0; i < tiles.length; i += 3) {
      // Each triple is x, y, tile: SetTiles(map, 0, 0, 1, 1, 0, 2) puts 1 at (0, 0) and 2 at (1,
      // 0).
      gameMap.map[tiles[i]][tiles[i + 1]] = tiles[i + 2];
    }
  }
}
