// Stand-in for the ad SDK's load listener (the ad service is not rebuilt here).
package unnamed;

public interface nq {
    void adLoadSuccess();

    void adLoadFailed();
}
