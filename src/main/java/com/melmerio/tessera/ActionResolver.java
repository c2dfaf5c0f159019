package com.melmerio.tessera;

public interface ActionResolver {
    void loginGPGS();
    boolean getSignedInGPGS();
    void submitScoreGPGS(int finishedOptions, int finishedTime, int finishedPoints);
    void getLeaderboardGPGS(int finishedOptions, int finishedTime);
    void getAchievementsGPGS();
    void unlockAchievementGPGS(String achievementId);
}
