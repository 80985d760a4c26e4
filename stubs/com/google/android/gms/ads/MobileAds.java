// Stand-in for the ads SDK's entry point, not the ad service itself: initialisation completes,
// the request configuration is kept, and every ad load is answered on the main looper, as the
// service answers on the main thread, with an ad or, when a test has asked for it, no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import n0.m_2;
import n0.t_2;
import n0.u_2;

public class MobileAds {
    private static t_2 sRequestConfiguration;
    private static boolean sNoFill;

    // initialize
    public static void a(Context context, t0.c_2 listener) {
        post(() -> listener.a(new t0.b_2()));
    }

    // setRequestConfiguration
    public static void b(t_2 configuration) {
        sRequestConfiguration = configuration;
    }

    public static t_2 getRequestConfiguration() {
        return sRequestConfiguration;
    }

    /** A test's own call: while true, every load answers no fill. */
    public static void setNoFill(boolean noFill) {
        sNoFill = noFill;
    }

    /** Answers a load: no fill (code 3), or a fresh response for the new ad. */
    public static void answerLoad(Consumer<m_2> failed, Consumer<u_2> loaded) {
        post(() -> {
            if (sNoFill) {
                failed.accept(new m_2(3, "No fill."));
            } else {
                loaded.accept(new u_2());
            }
        });
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
