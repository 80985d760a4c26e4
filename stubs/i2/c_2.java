// Stand-in for the consent SDK's consent information: the request succeeds unless a test has made
// the service unavailable, and from then on ads may be requested.
package i2;

import android.app.Activity;

public class c_2 {
    public interface a_2 {
        void onConsentInfoUpdateFailure(e_2 formError);
    }

    public interface b_2 {
        void onConsentInfoUpdateSuccess();
    }

    private boolean canRequestAds;
    private d_2 requestParameters;

    // requestConsentInfoUpdate
    public void a(Activity activity, d_2 params, b_2 successListener, a_2 failureListener) {
        requestParameters = params;
        f_2.post(() -> {
            if (f_2.sUnavailable) {
                failureListener.onConsentInfoUpdateFailure(new e_2(2));
            } else {
                canRequestAds = true;
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    // canRequestAds
    public boolean b() {
        // Here false until an update succeeds, unlike the consent SDK, which can answer from
        // consent stored earlier.
        return canRequestAds;
    }

    public d_2 getRequestParameters() {
        return requestParameters;
    }
}
