// Stand-in for the ads SDK's rewarded ad: loads are answered by the stand-in service
// (MobileAds); a show reports showed, then the reward, then dismissed, unless a test has asked
// for the ad to be dismissed before its reward.
package f1;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import n0.f_2;
import n0.l_2;
import n0.o_2;
import n0.p_2;
import n0.u_2;

public class c_2 {
    private static boolean sDismissBeforeReward;
    private final u_2 responseInfo;
    private l_2 fullScreenContentCallback;

    private c_2(u_2 responseInfo) {
        this.responseInfo = responseInfo;
    }

    /** A test's own call: while true, a shown ad is dismissed before its reward. */
    public static void setDismissBeforeReward(boolean dismissBeforeReward) {
        sDismissBeforeReward = dismissBeforeReward;
    }

    // load
    public static void b(Context context, String adUnitId, f_2 request, d_2 loadCallback) {
        MobileAds.answerLoad(loadCallback::a, info -> loadCallback.b(new c_2(info)));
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
    public void d(o_2 listener) {
    }

    // show
    public void e(Activity activity, p_2 rewardListener) {
        // Throws here if no content callback was set, unlike the ads SDK, which shows the ad
        // without one.
        MobileAds.post(() -> {
            fullScreenContentCallback.e();
            if (!sDismissBeforeReward) {
                rewardListener.a(new b_2());
            }
            fullScreenContentCallback.b();
        });
    }
}
