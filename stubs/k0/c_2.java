// Stand-in for the billing library's connection listener.
package k0;

import com.android.billingclient.api.d_2;

public interface c_2 {
    // onBillingSetupFinished
    void a(d_2 billingResult);

    // onBillingServiceDisconnected
    void b();
}
