// Stand-in for the consent SDK's consent form: when shown, it is dismissed without error.
package i2;

import android.app.Activity;

public class b_2 {
    public interface a_2 {
        // onConsentFormDismissed
        void a(e_2 formError);
    }

    // show
    public void a(Activity activity, a_2 dismissedListener) {
        f_2.post(() -> dismissedListener.a(null));
    }
}
