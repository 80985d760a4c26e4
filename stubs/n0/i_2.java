// Stand-in for the ads SDK's banner view: a plain grey box of the ad size, whose load is answered
// by the stand-in service (MobileAds) to the listener it has when the answer comes.
package n0;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

public class i_2 extends View {
    private c_2 adListener;
    private g_2 adSize;
    private String adUnitId;
    private u_2 responseInfo;

    public i_2(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(c_2 listener) {
        adListener = listener;
    }

    public void setAdSize(g_2 size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public u_2 getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(o_2 listener) {
    }

    // destroy
    public void a() {
        adListener = null;
    }

    // loadAd
    public void b(f_2 request) {
        // No check here that size and unit id are set; the ads SDK's loadAd throws
        // IllegalStateException without them.
        MobileAds.answerLoad(error -> {
            if (adListener != null) {
                adListener.e(error);
            }
        }, info -> {
            responseInfo = info;
            if (adListener != null) {
                adListener.i();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }
}
