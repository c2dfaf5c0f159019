package com.melmerio.tessera.desktop;

import com.badlogic.gdx.Gdx;
import com.melmerio.tessera.ActionResolver;

import java.util.ArrayList;
import java.util.HashMap;

// Stand-in for Google Play Games services on the desktop: sign-in, leaderboards and achievements
// are kept in memory for this run and reported through Gdx.app.log. Nothing is sent anywhere.
public class PlayGamesStandIn implements ActionResolver {

  boolean signedIn = false;
  HashMap<String, Integer> leaderboards = new HashMap<String, Integer>();
  ArrayList<String> achievements = new ArrayList<String>();

  // board -1 is the tournament leaderboard
  String LeaderboardName(int board, int difficult) {
    return (board == -1 ? "tournament" : "board " + board) + ", difficulty " + difficult;
  }

  @Override
  public void loginGPGS() {
    // Sign-in here succeeds at once with no account or network, unlike real Play Games sign-in,
    // which can fail or be cancelled.
    signedIn = true;
    Gdx.app.log("PlayGames", "signed in");
  }

  @Override
  public boolean getSignedInGPGS() {
    return signedIn;
  }

  @Override
  public void submitScoreGPGS(int board, int difficult, int moves) {
    String name = LeaderboardName(board, difficult);
    Integer best = leaderboards.get(name);
    if (best == null || moves < best) {
      leaderboards.put(name, moves);
    }
    Gdx.app.log("PlayGames", "score submitted to " + name + ": " + moves + " moves");
  }

  @Override
  public void getLeaderboardGPGS(int board, int difficult) {
    String name = LeaderboardName(board, difficult);
    Integer best = leaderboards.get(name);
    Gdx.app.log("PlayGames", "leaderboard " + name + ": " + (best == null ? "no scores yet" : "best " + best + " moves"));
  }

  @Override
  public void getAchievementsGPGS() {
    Gdx.app.log("PlayGames", "achievements unlocked: " + achievements);
  }

  @Override
  public void unlockAchievementGPGS(String achievementId) {
    if (!achievements.contains(achievementId)) {
      achievements.add(achievementId);
    }
    Gdx.app.log("PlayGames", "achievement unlocked: " + achievementId);
  }
}
