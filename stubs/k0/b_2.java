// Stand-in for the billing library's acknowledge listener.
package k0;

import com.android.billingclient.api.d_2;

public interface b_2 {
    void onAcknowledgePurchaseResponse(d_2 billingResult);
}
