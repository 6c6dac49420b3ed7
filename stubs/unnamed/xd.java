// Stand-in for the Google Play billing wrapper's listener (the billing service is not rebuilt here).
package unnamed;

import java.util.ArrayList;

public interface xd {
    void onPaySuccess(String purchase);

    void onConfigData(String data);

    void onConfigDataFailed(String reason);

    void onPayFailed(String reason);

    void onPayCancel();

    void onQuerySubsProducts(ArrayList purchases);

    void onRequestProducts(ArrayList products);

    void onOrderUploaded();

    void onOrderUploadedFailed();
}
