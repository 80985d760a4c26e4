// Stand-in for the consent SDK's entry point, not the consent service itself: one consent
// information per app, and the consent form, answered on the main looper. Only a test's own call
// makes the service unavailable.
package i2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
    public interface a_2 {
        // onConsentFormLoadFailure
        void a(e_2 formError);
    }

    public interface b_2 {
        // onConsentFormLoadSuccess
        void b(i2.b_2 consentForm);
    }

    static boolean sUnavailable;
    private static Context sApplication;
    private static c_2 sConsentInformation;

    /** A test's own call: while true, the request and the form load fail. */
    public static void setUnavailable(boolean unavailable) {
        sUnavailable = unavailable;
    }

    // getConsentInformation
    public static c_2 a(Context context) {
        if (sApplication != context.getApplicationContext()) {
            sApplication = context.getApplicationContext();
            sConsentInformation = new c_2();
        }
        return sConsentInformation;
    }

    // loadAndShowConsentFormIfRequired
    public static void b(Activity activity, i2.b_2.a_2 dismissedListener) {
        // Never fails here, even while unavailable; the consent SDK passes a form error when the
        // form cannot load.
        post(() -> dismissedListener.a(null));
    }

    // loadConsentForm
    public static void c(Context context, b_2 successListener, a_2 failureListener) {
        post(() -> {
            if (sUnavailable) {
                failureListener.a(new e_2(2));
            } else {
                successListener.b(new i2.b_2());
            }
        });
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
