/*
 * Acts as the application entry point and screen switcher. create loads saved statistics, scores
 * and settings, builds the font and queues all textures. render then shows a progress bar until
 * the asset manager finishes, and after that draws the screen named by gameState. Touch and key
 * input arrive here first through an input multiplexer and are routed to the active screen, whose
 * return value picks the next state. The font, settings, assets, current game and game state are
 * static, so other classes reach them directly.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Tessera implements ApplicationListener, InputProcessor {

  MainMenu mainMenu;
  NewGameSelect newGameSelect;
  LoadGameSelect loadGameSelect;
  Settings settings;
  public static Game currentGame;
  GameMenu gameMenu;
  HighScore highScore;
  Help help;

  Texture loadBgTexture, loadTexture;
  public static BitmapFont font;
  boolean loadComplete = false;
  SpriteBatch batch;

  public static SettingsClass currentSettings;
  public static Statistics statistics;
  public static Score score;
  public static ActionResolver actionResolver;
  public static ActivityRequestHandler activityRequestHandler;
  public static TextContentData textContentData;
  public static GameState gameState, lastGameState;
  public static AssetManager assetManager;
  public static Stage stage;

  public enum GameState {
    MAIN_MENU,
    NEW_GAME_SELECT,
    GAME,
    SCORE,
    LOAD_GAME,
    HELP,
    SETTINGS,
    GAME_MENU,
    SAVE_GAME,
    NEW_SCORE,
    NONE
  }

  public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}"+
      "йцукенгшщзхъэждлорпавыфячсмитьбюЙЦУКЕНГШЩЗХЪЭЖДЛОРПАВЫФЯЧСМИТЬБЮ<>:";

  /**
   * The two loading-bar textures are loaded at once because render needs them to draw progress.
   * Everything else is only queued and loaded piece by piece by assetManager.update in render.
   */
  void LoadAssets() {

    loadBgTexture = new Texture("data/loadBg.png");
    loadTexture = new Texture("data/load.png");

    // The skin loader receives the generated font, so font must already exist when this runs, as
    // the order in create ensures.
    GeneratedFontSkinLoader ldr = new GeneratedFontSkinLoader(new InternalFileHandleResolver(), font);
    assetManager.setLoader(Skin.class, ldr);

    assetManager.load("data/help/uiskin.atlas", TextureAtlas.class);
    assetManager.load("data/help/uiskin.json", Skin.class);

    String[] skins = {
        "metro/", "classic/"
    };

    // Each texture set queues 25 textures: eight named files, nine board images numbered 0 to 8
    // and eight tile images numbered 0 to 7. render reads them back through the same data/ prefix
    // plus currentSettings.textureSetPath.
    for (int j = 0; j < skins.length; j++) {
      assetManager.load("data/" + skins[j] + "background.jpg", Texture.class);
      assetManager.load("data/" + skins[j] + "logoTess.png", Texture.class);
      assetManager.load("data/" + skins[j] + "button.png", Texture.class);
      assetManager.load("data/" + skins[j] + "select.png", Texture.class);
      assetManager.load("data/" + skins[j] + "messageBg.png", Texture.class);
      assetManager.load("data/" + skins[j] + "boards/boardSel.png", Texture.class);
      assetManager.load("data/" + skins[j] + "boards/boardBg.png", Texture.class);
      assetManager.load("data/" + skins[j] + "boards/boardv.png", Texture.class);

      for (int i = 0; i < 9; i++) {
        assetManager.load("data/" + skins[j] + "boards/board" + Integer.toString(i) + ".png", Texture.class);
      }
      for (int i = 0; i < 8; i++) {
        assetManager.load("data/" + skins[j] + Integer.toString(i) + ".png", Texture.class);
      }
    }
  }

  @Override
  public void create() {
    Gdx.graphics.setDisplayMode(800, 480, false);
    stage = new Stage();
    // Back and Menu are caught so they reach keyUp instead of being handled by the platform.
    Gdx.input.setCatchBackKey(true);
    Gdx.input.setCatchMenuKey(true);
    InputMultiplexer inputMultiplexer = new InputMultiplexer();
    inputMultiplexer.addProcessor(this);
    inputMultiplexer.addProcessor(stage);
    Gdx.input.setInputProcessor(inputMultiplexer);

    // A missing statistics or score file is created with fresh contents and written immediately,
    // so later runs take the load branch.
    if (!Gdx.files.local("statistics.json").exists()) {
      statistics = new Statistics();
      statistics.Reset();
      statistics.SaveToFile();
    } else {
      statistics = Statistics.LoadFromFile();
    }

    if (!Gdx.files.local("score.json").exists()) {
      score = new Score();
      score.SaveToFile();
    } else {
      score = Score.LoadFromFile();
    }

    currentSettings = new SettingsClass();

    // Settings fall back to defaults and are rewritten both when the file is missing and when the
    // loaded values fail CheckForValid.
    if (Gdx.files.local("settings.json").exists()) {
      currentSettings = SettingsClass.LoadFromFile();
      if (!currentSettings.CheckForValid()) {
        currentSettings.Default();
        currentSettings.SaveToFile();
      }
    } else {
      currentSettings.Default();
      currentSettings.SaveToFile();
    }

    currentSettings.NormalizeForDisplaySize();

    // Sign-in is tried only when global scores are enabled and actionResolver has been set.
    if ((Tessera.currentSettings.globalScore) && (Tessera.actionResolver != null)) {
      if (!Tessera.actionResolver.getSignedInGPGS()) {
        Tessera.actionResolver.loginGPGS();
      }
    }

    // The font is built after settings because its pixel size comes from fontSize. Only the glyphs
    // listed in FONT_CHARACTERS (Latin, Cyrillic, digits and punctuation) are generated.
    FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/SegoeWP-Light.ttf"));
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.size = currentSettings.fontSize;
    parameter.characters = FONT_CHARACTERS;
    parameter.minFilter = Texture.TextureFilter.Nearest;
    parameter.magFilter = Texture.TextureFilter.MipMapLinearNearest;
    generator.scaleForPixelHeight((int) Math.ceil(currentSettings.fontSize));
    font = generator.generateFont(parameter);

    font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    // Once the font exists the generator is no longer needed, so its resources are freed.
    generator.dispose();
    
    assetManager = new AssetManager();
    LoadAssets();
    // This is loaded after settings because the language file name comes from them.
    textContentData = TextContentData.LoadFromFile(currentSettings.langFile);
    
    batch = new SpriteBatch();
    gameState = GameState.MAIN_MENU;
    lastGameState = GameState.MAIN_MENU;

    if (activityRequestHandler != null) {
      activityRequestHandler.showAdMob(true);
      activityRequestHandler.showAdMob(false);
    }
  }

  /**
   * Rebuilds every screen and clears the stage first. render calls it only after the asset manager
   * reports loading complete, and touchDown calls it again when settings are applied with result
   * 1.
   */
  public void CreateGameObjects() {
    stage.clear();
    mainMenu = new MainMenu();
    newGameSelect = new NewGameSelect();
    loadGameSelect = new LoadGameSelect();
    settings = new Settings();
    gameMenu = new GameMenu();
    highScore = new HighScore();
    help = new Help();
  }

  @Override
  public void dispose() {
    batch.dispose();
    font.dispose();
  }

  /**
   * Tournament totals, read when the last mosaic is finished to check the high score and the
   * no-undo achievement.
   */
  static int tournamentMoves, tournamentUndo;

  @Override
  public void render() {
    // The stage is advanced only on the help screen, matching the stage.draw at the end of render.
    if (gameState == GameState.HELP) {
      stage.act();
    }
    Gdx.gl.glClearColor(0.01f, 0.01f, 0.01f, 1f);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    batch.begin();

    // update returns false while assets are still queued, and then only the loading text and
    // progress bar are drawn. The bar is buttonWidth times progress wide, so a 200-pixel bar at
    // progress 0.5 fills 100 pixels.
    if (!assetManager.update()) {

      int maxX = Gdx.graphics.getWidth();
      int maxY = Gdx.graphics.getHeight();
      float progress = assetManager.getProgress();
      font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
      font.draw(batch, "Loading ...", (int) (Gdx.graphics.getWidth() / 2 - font.getBounds("Loading").width / 2), Gdx.graphics.getHeight() / 2 + currentSettings.buttonHeight * 3
          / 2);

      batch.draw(loadBgTexture, (maxX - currentSettings.buttonWidth) / 2, (maxY - currentSettings.buttonHeight) / 2, currentSettings.buttonWidth, currentSettings.buttonHeight);
      batch.draw(loadTexture, (maxX - currentSettings.buttonWidth) / 2, (maxY - currentSettings.buttonHeight) / 2, (int) (currentSettings.buttonWidth * progress),
          currentSettings.buttonHeight);
      batch.end();
    } else {
      // loadComplete makes the screens get built only on the first frame after loading ends.
      if (!loadComplete) {
        loadComplete = true;
        CreateGameObjects();
      }

      if (activityRequestHandler != null) {
        // The banner is switched only when bannerHeight is at least 50: it is shown during play
        // and hidden on every other screen.
        if (currentSettings.bannerHeight >= 50) {
          if (gameState == GameState.GAME) {
            activityRequestHandler.showAdMob(true);
          } else {
            activityRequestHandler.showAdMob(false);
          }
        }
      }

      switch (gameState) {
        case MAIN_MENU:
          mainMenu.Draw(batch);
          break;
        case NEW_GAME_SELECT:
          newGameSelect.Draw(batch);
          break;
        case GAME:
          currentGame.Draw(batch);
          break;
        case LOAD_GAME:
          loadGameSelect.Draw(batch);
          break;
        case SETTINGS:
          settings.Draw(batch);
          break;
        // The game is drawn first so the menu appears on top of it.
        case GAME_MENU:
          currentGame.Draw(batch);
          gameMenu.Draw(batch);
          break;
        case SCORE:
          highScore.Draw(batch);
          break;
        case SAVE_GAME:
        case NEW_SCORE:
          batch.draw(assetManager.get("data/" + currentSettings.textureSetPath + "background.jpg", Texture.class), 0, 0);
          break;
        case HELP:
          help.Draw(batch);
        default:
          break;
      }
      // The batch is ended before the score shapes and the stage are drawn, because those render
      // outside this batch.
      batch.end();

      if (gameState == GameState.SCORE) {
        highScore.DrawShape();
      }

      if (gameState == GameState.HELP) {
        stage.draw();
      }

    }
  }

  /**
   * The outgoing state is stored as lastGameState, so only one step of history is kept. Back
   * returns to the previous screen, and Back again returns to the screen just left.
   */
  public void SetGameState(GameState newGameState) {
    lastGameState = gameState;
    gameState = newGameState;
    switch (gameState) {
      case MAIN_MENU:
        mainMenu.Show();
        break;
      case NEW_GAME_SELECT:
        newGameSelect.Show();
        break;
      case SCORE:
        highScore.Show();
        break;
      case HELP:
        help.Show();
      default:
        break;
    }
  }

  @Override
  public void resize(int width, int height) {
    currentSettings.NormalizeForDisplaySize();
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
  }

  @Override
  public boolean keyDown(int keycode) {

    return false;
  }

  @Override
  public boolean keyUp(int keycode) {
    // Back quits from the main menu and otherwise returns to lastGameState. Menu opens the game
    // menu only during play.
    if (keycode == Keys.BACK) {
      if (gameState == GameState.MAIN_MENU) {
        Gdx.app.exit();
      } else {
        SetGameState(lastGameState);
      }
    }
    if (keycode == Keys.MENU) {
      if (gameState == GameState.GAME) {
        SetGameState(GameState.GAME_MENU);
      }
    }
    return false;
  }

  @Override
  public boolean keyTyped(char character) {

    return false;
  }

  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {
    // Touches are consumed and ignored until every asset has loaded, because the screens exist
    // only after loading.
    if (!assetManager.update()) {
      return true;
    }
    GameState newGS;
    int gmSt;
    int pt;
    int setRes;
    // libGDX reports touch y from the top of the screen while drawing uses a bottom-left origin,
    // so y is flipped before the screens compare it with their positions.
    int touchY = Gdx.graphics.getHeight() - y;
    switch (gameState) {
      case MAIN_MENU:
        newGS = mainMenu.touchDownEvent(x, touchY, pointer, button);
        if (newGS != GameState.NONE) {
          SetGameState(newGS);
          highScore.Refresh();
        }
        break;
      case NEW_GAME_SELECT:
        // A non-negative result is the number of the game to start, and -2 means go back. Any
        // other value leaves this screen in place.
        pt = newGameSelect.touchDownEvent(x, touchY, pointer, button);
        if (pt >= 0) {
          currentGame = new Game(pt);
          SetGameState(GameState.GAME);
        }
        if (pt == -2) {
          SetGameState(lastGameState);
        }
        highScore.Refresh();
        break;
      case GAME:
        // Game results: 1 opens the game menu, -1 goes to the main menu, 2 goes to the new-score
        // screen and 3 means the mosaic is finished.
        gmSt = currentGame.touchDownEvent(x, touchY, pointer, button);
        if (gmSt == 1) {
          SetGameState(GameState.GAME_MENU);
        }
        if (gmSt == -1) {
          SetGameState(GameState.MAIN_MENU);
        }
        if (gmSt == 2) {
          SetGameState(GameState.NEW_SCORE);
        }
        if (gmSt == 3) {
          // A pattern of 8 or more ends the tournament. It awards the achievement for the
          // difficulty, plus an extra one on hard with no undos, then asks for a name if the move
          // total is a high score.
          if (currentGame.pattern >= 8) {
            // Give achivements at end of game
            if ((Tessera.actionResolver != null) && (Tessera.currentSettings.globalScore)) {
              switch (currentGame.difficult) {
                case 0:
                  actionResolver.unlockAchievementGPGS(HighScore.achievementEasyBreezy);
                  break;
                case 1:
                  actionResolver.unlockAchievementGPGS(HighScore.achievementThatsANormal);
                  break;
                case 2:
                  actionResolver.unlockAchievementGPGS(HighScore.achievementHarderThanEver);
                  break;
              }
              if ((tournamentUndo == 0) && (currentGame.difficult == 2)) {
                actionResolver.unlockAchievementGPGS(HighScore.achievementTheTesseraeGod);
              }
            }
            if (score.IsHighScore(-1, currentGame.difficult, tournamentMoves, 1)) {
              NewHighScore newHighScore = new NewHighScore(-1, currentGame.difficult, tournamentMoves, 1);
              Gdx.input.getTextInput(newHighScore, textContentData.sNewScoreName, statistics.lastName, textContentData.sNewScoreHint);
              SetGameState(GameState.NEW_SCORE);
            }
          } else {
            // Otherwise the next mosaic number is built from difficulty and pattern: difficulty 1
            // after pattern 3 gives 1*10 + 100 + 3 + 1 = 114. The state is set directly, so
            // lastGameState and Show are left unchanged.
            currentGame = new Game(currentGame.difficult * 10 + 100 + currentGame.pattern + 1);
            gameState = GameState.GAME;
          }
        }
        break;
      case LOAD_GAME:
        String fName = loadGameSelect.touchDownEvent(x, touchY, pointer, button);
        if (fName == "-") {
          SetGameState(lastGameState);
        } else if (fName != "") {
          currentGame = new Game(fName);
          SetGameState(GameState.GAME);
          highScore.Refresh();
          if (activityRequestHandler != null) {
            activityRequestHandler.showToast(textContentData.sLoadSuccess);
          }
        }
        break;
      case SETTINGS:
        // Any positive result rebuilds the settings screen. Result 1 also rebuilds every screen so
        // the new settings take effect, then returns to the previous screen.
        setRes = settings.touchDownEvent(x, touchY, pointer, button);
        if (setRes > 0) {
          settings = new Settings();
          if (setRes == 1) {
            CreateGameObjects();
            SetGameState(lastGameState);
          }
        }
        break;
      case GAME_MENU:
        newGS = gameMenu.touchDownEvent(x, touchY, pointer, button);
        if (newGS != GameState.NONE) {
          // This is assigned directly rather than through SetGameState, so lastGameState is not
          // updated and no Show runs.
          gameState = newGS;
        }
        break;
      case SCORE:
        if (highScore.touchDownEvent(x, touchY, pointer, button)) {
          SetGameState(lastGameState);
        }
        break;
      case HELP:
        if (help.touchDownEvent(x, touchY, pointer, button)) {
          SetGameState(lastGameState);
        }
        break;
      default:
        break;
    }

    // Returning false lets the stage, next in the multiplexer, also handle the touch.
    return false;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    return false;
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    return false;
  }

  @Override
  public boolean mouseMoved(int screenX, int screenY) {
    return false;
  }

  @Override
  public boolean scrolled(int amount) {
    return false;
  }

}
