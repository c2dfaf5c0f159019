/*
 * Builds and draws the in-game pause menu and maps a touch to the next game state. The constructor
 * lays out six buttons once, in a centred column, from the screen size and the button size in
 * Tessera.currentSettings. Draw paints a translucent full-screen background, a translucent panel
 * behind the column, then the buttons at full opacity. touchDownEvent asks each button whether it
 * was hit and turns the first hit into a Tessera.GameState, running any side effect, such as a
 * restart or a save prompt.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameMenu {
    Texture bgTexture;
    Texture bgWindowTexture;
    Button newButton;
    Button restartButton;
    Button saveButton;
    Button loadButton;
    Button exitButton;
    Button backButton;

    public GameMenu(){
        bgTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");
        bgWindowTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "messageBg.png");
        // Top button's y: half the screen height plus 3.75 button heights, so the column sits
        // around the centre. Each later button drops by 1.5 heights. With height 600 and button
        // height 40: dY = 300 + 150 = 450, and the buttons land at 450, 390, 330, 270, 210 and
        // 150.
        int dY = Gdx.graphics.getHeight()/2 + (15 * Tessera.currentSettings.buttonHeight)/4;
        newButton = new Button(Tessera.textContentData.sNewGame, (Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth)/2, dY, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
        restartButton = new Button(Tessera.textContentData.sRestart, (Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth)/2, dY - (3 * Tessera.currentSettings.buttonHeight)/2, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
        saveButton = new Button(Tessera.textContentData.sSave, (Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth)/2, dY - (6 * Tessera.currentSettings.buttonHeight)/2, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
        loadButton = new Button(Tessera.textContentData.sLoad, (Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth)/2, dY - (9 * Tessera.currentSettings.buttonHeight)/2, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
        exitButton = new Button(Tessera.textContentData.sExit, (Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth)/2, dY - (12 * Tessera.currentSettings.buttonHeight)/2, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
        backButton = new Button(Tessera.textContentData.sContinue, (Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth)/2, dY - (15 * Tessera.currentSettings.buttonHeight)/2, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
    }
    public void Draw(SpriteBatch batch){
        batch.setColor(1f,1f,1f,0.75f);
        // The background is drawn at its own texture size from the lower-left corner, not
        // stretched to the screen.
        batch.draw(bgTexture,0,0);
        int maxX = Gdx.graphics.getWidth();
        int maxY = Gdx.graphics.getHeight();
        batch.setColor(1f,1f,1f,0.75f);
        // The panel is 1.5 button widths wide and 10 button heights tall, centred horizontally.
        // With height 600 and button height 40 its bottom is 40 + (600 - 440)/2 = 120 and its top
        // is 520. This encloses the buttons from 150 up to 490.
        batch.draw(bgWindowTexture, (maxX - (Tessera.currentSettings.buttonWidth * 3)/2)/2, Tessera.currentSettings.buttonHeight + (maxY - (11 * Tessera.currentSettings.buttonHeight))/2,
                (Tessera.currentSettings.buttonWidth * 3)/2, 10 * Tessera.currentSettings.buttonHeight);
        // Reset the tint so the buttons are not drawn at 75% opacity.
        batch.setColor(1f,1f,1f,1f);
        newButton.Draw(batch);
        restartButton.Draw(batch);
        saveButton.Draw(batch);
        loadButton.Draw(batch);
        exitButton.Draw(batch);
        backButton.Draw(batch);
    }
    public Tessera.GameState touchDownEvent(int screenX, int screenY, int pointer, int button) {
        // Returned unchanged when the touch hits no button.
        Tessera.GameState state = Tessera.GameState.NONE;
        // Buttons are tested in this fixed order and only the first hit counts; the 1.5-height
        // spacing keeps them from overlapping.
        if (newButton.touchDownEvent(screenX, screenY, pointer, button)){
            state = Tessera.GameState.NEW_GAME_SELECT;
        } else if (saveButton.touchDownEvent(screenX, screenY, pointer, button)){
            SaveGameDialog saveGameDialog = new SaveGameDialog();
            // Opens the platform text prompt with SaveGameDialog as its listener. The state
            // returned below is reported right away, without waiting for the player to answer.
            Gdx.input.getTextInput(saveGameDialog, Tessera.textContentData.sSaveCurrentGame, "", Tessera.textContentData.sSaveCurrentGame);
            state = Tessera.GameState.SAVE_GAME;
        } else if (loadButton.touchDownEvent(screenX, screenY, pointer, button)){
            state = Tessera.GameState.LOAD_GAME;
        } else if (exitButton.touchDownEvent(screenX, screenY, pointer, button)){
            state = Tessera.GameState.MAIN_MENU;
        } else if (restartButton.touchDownEvent(screenX, screenY, pointer, button)){
            // Resets the current game before handing control back to it.
            Tessera.currentGame.Restart();
            state = Tessera.GameState.GAME;
        } else if (backButton.touchDownEvent(screenX, screenY, pointer, button)){
            state = Tessera.GameState.GAME;
        }
        return state;
    }
}
