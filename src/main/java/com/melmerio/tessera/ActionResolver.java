/*
 * Platform hooks the game calls for sign-in, per-pattern and per-difficulty score submission,
 * leaderboards and achievement unlocks.
 */
package com.melmerio.tessera;

public interface ActionResolver {
    void loginGPGS();
    boolean getSignedInGPGS();
    void submitScoreGPGS(int pattern, int difficult, int moves);
    void getLeaderboardGPGS(int pattern, int difficult);
    void getAchievementsGPGS();
    void unlockAchievementGPGS(String achievementId);
}
