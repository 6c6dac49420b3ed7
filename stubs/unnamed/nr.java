// Stand-in for the ad SDK's remote config listener (the ad service is not rebuilt here).
package unnamed;

public interface nr {
    void onConfigConstantReceived();
}
