/*
 * Holds every user-visible interface string as a public field, filled by the libGDX Json reader
 * from a language file under data/lng/. Each field name must match a key in that file. Default
 * fills every field with English text. Save writes the current values out as JSON, in the same
 * format LoadFromFile reads.
 */
package com.melmerio.tessera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class TextContentData {
  public String sNewGame;
  // new game difficult 
  public String sEasy;
  public String sMedium;
  public String sHard;
  // game type 
  public String sGameSingle;
  public String sGameTournament;
  // game info 
  public String sDifficult;
  public String sGameType;
  public String sTiles;
  public String sMoves;
  public String sLoad;
  public String sSave;
  public String sScore;
  public String sHelp;
  public String sSettings;
  public String sExit;
  public String sGlobal;
  // UNDO/REDO/...
  public String sUndo;
  public String sRedo;
  public String sMenu;
  // game menu 
  public String sStart;
  public String sRestart;
  public String sCancel;
  public String sContinue;
  public String sApply;
  public String sEndGame;
  // game over 
  public String sGameOver1;
  public String sGameOver2;
  // win game 
  public String sWinGame1;
  public String sWinGame2;
  public String sWinGame3;
  // score table 
  public String sName;
  public String sDate;
  // settings 
  public String sSkin;
  public String sLanguage;
  public String sAnimation;
  public String sOn;
  public String sOff;
  // new score 
  public String sNewScoreName;
  public String sNewScoreHint;
  public String sSaveCurrentGame;
  public String sDelete;
  public String sOk;
  public String sClear;
  public String sNo;
  public String sNextLevel;
  public String sAchievement;
  // loaded 
  public String sLoadSuccess;
  public String sSaveSuccess;

  /**
   * Json creates the object through this no-argument constructor and then sets fields by name.
   * Keys absent from the file leave their fields null.
   */
  public TextContentData() {

  }

  public void Default() {
    sNewGame = "New Game";
    sLoad = "Load";
    sSave = "Save";
    sScore = "Score";
    sHelp = "Help";
    sSettings = "Settings";
    sExit = "Exit";
    sUndo = "Undo";
    sRedo = "Redo";
    sMenu = "Menu";
    sStart = "Start";
    sCancel = "Cancel";
    sApply = "Apply";
    sContinue = "Continue";
    sRestart = "Restart";
    sSaveCurrentGame = "Enter file name";
    sClear = "Clear";
    sGlobal = "Global";
    sOk = "Ok";

    sEasy = "Easy";
    sMedium = "Medium";
    sHard = "Hard";

    sGameSingle = "One Mosaic";
    sGameTournament = "Tournament";

    sDifficult = "Difficult: ";
    sGameType = "Game type: ";
    sTiles = "Tiles ";
    sMoves = "Moves ";

    sSkin = "Skin: ";
    sAnimation = "Animation: ";
    sOn = "On";
    sOff = "Off";
    sEndGame = "End Game";
    sLanguage = "Language: ";

    sGameOver1 = "Game Over!";
    sGameOver2 = "There are no more legal moves";

    sWinGame3 = "Mosaic complete";
    sWinGame2 = "You Win!";
    sWinGame1 = "Congratulation!";

    sNewScoreName = "New Score! Enter your name: ";
    sNewScoreHint = "Enter your name";

    sNo = "No";
    sDate = "Date";
    sName = "Name";

    sNextLevel = "Next mosaic";
    sAchievement = "Achievement";
    sDelete = "Delete";

    sSaveSuccess = "Game has been saved successfully";
    sLoadSuccess = "Game has been loaded successfully";
  }

  public void Save() {
    // Writes to external storage and replaces any existing English.json, whatever language the
    // fields currently hold.
    FileHandle file = Gdx.files.external("English.json");
    Json json = new Json();
    String text = json.toJson(this);
    file.writeString(text, false);
  }

  public static TextContentData LoadFromFile(String fName) {
    // The language may be named in its own script, so that name is mapped to the Latin file name:
    // "Русский" loads data/lng/Russian.json. Any other name is used as the file name unchanged.
    if (fName.equals("Русский")) fName = "Russian";
    FileHandle file = Gdx.files.internal("data/lng/" + fName + ".json");
    Json json = new Json();
    // If the file does not exist, readString throws and the exception reaches the caller.
    return json.fromJson(TextContentData.class, file.readString());
  }

}
