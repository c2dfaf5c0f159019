/*
 * Builds the end-of-game message panel, draws it with a win or loss message, and reports which of
 * its buttons was touched. The win flag is fixed at construction and decides the button layout,
 * which button is drawn, and which text appears. For a tournament game the win message and button
 * caption change.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameOver {
    Texture bgTexture;
    Button okButton;
    Button undoButton;
    boolean win;
    int sizeX;
    int sizeY;
    public GameOver(boolean iWin){
        win = iWin;
        bgTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "messageBg.png");
        // The panel is 3 button widths by 4 button heights, centred on the screen; its buttons sit
        // along its bottom edge.
        sizeX = 3 * Tessera.currentSettings.buttonWidth;
        sizeY = 4 * Tessera.currentSettings.buttonHeight;
        int dX = Gdx.graphics.getWidth();
        int dY = Gdx.graphics.getHeight();
        if (win) {
            String txt = Tessera.textContentData.sEndGame;
            if (Tessera.currentGame.tournamentGame){
                txt = Tessera.textContentData.sNextLevel;
            }
            // On a win the single button is centred; with width 800 and button width 100 it starts
            // at x = 350.
            okButton = new Button(txt, (dX - Tessera.currentSettings.buttonWidth)/2, (dY - sizeY) / 2, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
        } else {
            // On a loss the button is aligned to the panel's right edge: with width 800 and button
            // width 100 the panel spans 250 to 550, so it starts at 450.
            okButton = new Button(Tessera.textContentData.sEndGame, (sizeX + dX)/2 - Tessera.currentSettings.buttonWidth, (dY - sizeY) / 2, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
        }
        // Left-aligned at the panel's left edge (x = 250 in that example); it is only drawn and
        // tested when the game was lost.
        undoButton = new Button(Tessera.textContentData.sUndo, (dX - sizeX)/2, (dY - sizeY) / 2, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight);
    }
    public void Draw(SpriteBatch batch){
        batch.setColor(1f,1f,1f,0.75f);
        int dX = Gdx.graphics.getWidth();
        int dY = Gdx.graphics.getHeight();
        batch.draw(bgTexture, (dX - sizeX)/2, (dY - sizeY) / 2, sizeX, sizeY);
        batch.setColor(1f,1f,1f,1f);
        okButton.Draw(batch);
        if (!win){
            undoButton.Draw(batch);
        }
        if (win){
            // Each line is centred horizontally. The first sits one text height below the panel
            // top and the second three heights below it.
            Tessera.font.draw(batch, Tessera.textContentData.sWinGame1, (dX - Tessera.font.getBounds(Tessera.textContentData.sWinGame1).width)/2, dY/2 + sizeY/2 - Tessera.font.getBounds(Tessera.textContentData.sWinGame1).height);
            String txt = Tessera.textContentData.sWinGame2;
            if (Tessera.currentGame.tournamentGame){
                txt = Tessera.textContentData.sWinGame3;
            }
            Tessera.font.draw(batch, txt, (int)((dX - Tessera.font.getBounds(txt).width)/2), (int)(dY/2 + sizeY/2 - 3 * Tessera.font.getBounds(txt).height));
        } else {
            Tessera.font.draw(batch, Tessera.textContentData.sGameOver1, (int)((dX - Tessera.font.getBounds(Tessera.textContentData.sGameOver1).width)/2), (int)(dY/2 + sizeY/2 - Tessera.font.getBounds(Tessera.textContentData.sGameOver1).height));
            Tessera.font.draw(batch, Tessera.textContentData.sGameOver2, (int)((dX - Tessera.font.getBounds(Tessera.textContentData.sGameOver2).width)/2), (int)(dY/2 + sizeY/2 - 3 * Tessera.font.getBounds(Tessera.textContentData.sGameOver2).height));
        }
    }
    /**
     * Returns 1 for the confirm button, 0 for undo (possible only after a loss) and -1 when no
     * button was hit.
     */
    public int touchDownEvent(int screenX, int screenY, int pointer, int button) {
        if (okButton.touchDownEvent(screenX, screenY, pointer, button)){
            return 1;
        } else if (!win && undoButton.touchDownEvent(screenX, screenY, pointer, button)){
            return 0;
        }
        return -1;
    }
}
