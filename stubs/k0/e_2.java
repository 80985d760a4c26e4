// Stand-in for the billing library's consume listener.
package k0;

import com.android.billingclient.api.d_2;

public interface e_2 {
    // onConsumeResponse
    void a(d_2 billingResult, String purchaseToken);
}
