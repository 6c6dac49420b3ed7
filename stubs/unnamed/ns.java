// Stand-in for the ad SDK's reward video listener (the ad service is not rebuilt here).
package unnamed;

public interface ns {
    void rewardVideoFailed();

    void rewaredVideoReady();

    void rewaredVideoCompleted();
}
