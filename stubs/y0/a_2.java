// Stand-in for the ads SDK's interstitial ad: loads are answered by the stand-in service
// (MobileAds); a show reports showed, then dismissed.
package y0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import n0.f_2;
import n0.l_2;
import n0.o_2;
import n0.u_2;

public class a_2 {
    private final u_2 responseInfo;
    private l_2 fullScreenContentCallback;

    private a_2(u_2 responseInfo) {
        this.responseInfo = responseInfo;
    }

    // load
    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        MobileAds.answerLoad(loadCallback::a, info -> loadCallback.b(new a_2(info)));
    }

    // getResponseInfo
    public u_2 a() {
        return responseInfo;
    }

    // setFullScreenContentCallback
    public void c(l_2 callback) {
        fullScreenContentCallback = callback;
    }

    // setOnPaidEventListener
    public void e(o_2 listener) {
    }

    // show
    public void f(Activity activity) {
        // Throws here if no content callback was set, unlike the ads SDK, which shows without one.
        MobileAds.post(() -> {
            fullScreenContentCallback.e();
            fullScreenContentCallback.b();
        });
    }
}
