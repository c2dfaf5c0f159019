package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Help screen: help text for the current language parsed into a scrolling table, plus an OK
 * button.
 */
public class Help {
    Texture bgTexture;
    Button okButton;
    Table scrollTable;
    ScrollPane scrollPane;
    public Help(){
        bgTexture = Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + "background.jpg");
        okButton = new Button(Tessera.textContentData.sOk, Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth, 0, Tessera.currentSettings.buttonWidth, Tessera.currentSettings.buttonHeight,
                Gdx.graphics.getWidth() - Tessera.currentSettings.buttonWidth, -Tessera.currentSettings.buttonHeight);
        Skin skin = Tessera.assetManager.get("data/help/uiskin.json", Skin.class);
        scrollTable = new Table();
        FileHandle fileHandle;
        // This language name differs from its file name, so it is mapped explicitly; other names
        // are used directly as the file name.
        if (Tessera.currentSettings.langFile.equals("Русский")){
            fileHandle = Gdx.files.internal("data/help/Russian.txt");
        } else {
            fileHandle = Gdx.files.internal("data/help/" + Tessera.currentSettings.langFile + ".txt");
        }
        StringBuffer helpText = new StringBuffer(fileHandle.readString());
        // Format: [text]**[symbols]## repeated, then trailing text. Every ** needs a later ##, or
        // indexOf returns -1 and substring throws. Example: "Join**1+2=3##Then..." gives a label,
        // then a row of 1.png, " + ", 2.png, " = ", 3.png.
        while (helpText.indexOf("**") >= 0){
            if (helpText.indexOf("**") > 0){
                String tText = helpText.substring(0, helpText.indexOf("**"));
                Label tLabel = new Label(tText, skin, "segoe", "white");
                tLabel.setAlignment(Align.topLeft);
                tLabel.setWrap(true);
                scrollTable.add(tLabel).width(Gdx.graphics.getWidth() - 4 * Tessera.currentSettings.fontSize);
                scrollTable.row();
                helpText.delete(0, helpText.indexOf("**") + 2);
            }
            String imgLst = helpText.substring(0, helpText.indexOf("##"));
            helpText.delete(0, helpText.indexOf("##") + 2);
            Table tTable = new Table();
            for (int i = 0; i < imgLst.length(); i++) {
                if ("1234567890".contains("" + imgLst.charAt(i))){
                    // Digits become texture-set images 1.5 font sizes square with 10 padding; a
                    // font size of 24 gives 36.
                    tTable.add(new Image(Tessera.assetManager.get("data/" + Tessera.currentSettings.textureSetPath + imgLst.charAt(i) + ".png", Texture.class))).width(3 * Tessera.currentSettings.fontSize / 2).height(3 * Tessera.currentSettings.fontSize / 2).pad(10);
                } else {
                    Label tLabel = new Label(" " + imgLst.charAt(i) + " ", skin, "segoe", "white");
                    tTable.add(tLabel);
                }
            }
            scrollTable.add(tTable);
            scrollTable.row();
        }
        Label tLabel = new Label(helpText, skin, "segoe", "white");
        tLabel.setAlignment(Align.topLeft);
        tLabel.setWrap(true);
        scrollTable.add(tLabel).width(Gdx.graphics.getWidth() - 4 * Tessera.currentSettings.fontSize);
        scrollTable.row();
        scrollPane = new ScrollPane(scrollTable, skin);
        // The vertical scroll bar goes on the right.
        scrollPane.setScrollBarPositions(false, true);
        Table container = new Table();
        container.add(scrollPane).width(Gdx.graphics.getWidth() - 2 * Tessera.currentSettings.fontSize).height(Gdx.graphics.getHeight() - 2 * Tessera.currentSettings.buttonHeight);
        container.setBounds(Tessera.currentSettings.fontSize, 3 * Tessera.currentSettings.buttonHeight/2, Gdx.graphics.getWidth() - Tessera.currentSettings.fontSize, Gdx.graphics.getHeight() - 2 * Tessera.currentSettings.buttonHeight);
        // The text lives on the shared stage; Draw paints only the background and the OK button.
        Tessera.stage.addActor(container);
    }
    public void Show(){
        okButton.Show();
    }
    public void Draw(SpriteBatch batch){
        batch.setColor(1f,1f,1f,1f);
        batch.draw(bgTexture,0,0);
        okButton.Draw(batch);
    }

    public boolean touchDownEvent(int screenX, int screenY, int pointer, int button){
        return okButton.touchDownEvent(screenX, screenY, pointer, button);
    }
}
