// Stand-in for the billing library's product details listener.
package k0;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;

import java.util.List;

public interface f_2 {
    // onProductDetailsResponse
    void a(d_2 billingResult, List<e_2> productDetailsList);
}
