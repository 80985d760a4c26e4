// Stand-in for the billing library's purchases query listener.
package k0;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface g_2 {
    // onQueryPurchasesResponse
    void a(d_2 billingResult, List<Purchase> purchases);
}
