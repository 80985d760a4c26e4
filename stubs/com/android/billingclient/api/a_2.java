// Stand-in for the billing library's client, not the Play billing service: one store of owned
// purchases per app, every answer posted to the main looper. A billing flow answers unpaid
// (USER_CANCELED); only a test's own call makes the next flow pay, or the service unavailable.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k0.h_2;

public class a_2 {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    private static boolean sUnavailable;
    private static boolean sPayNextFlow;
    private static Context sApplication;
    private static final List<Purchase> sOwned = new ArrayList<>();

    private final h_2 purchasesUpdatedListener;
    private boolean ready;

    private a_2(Context context, h_2 listener) {
        // A new application context empties the shared owned store; the real client keeps no
        // store, since Play holds purchases across launches.
        if (sApplication != context.getApplicationContext()) {
            sApplication = context.getApplicationContext();
            sOwned.clear();
        }
        purchasesUpdatedListener = listener;
    }

    /** A test's own call: while true, the connection answers BILLING_UNAVAILABLE. */
    public static void setUnavailable(boolean unavailable) {
        sUnavailable = unavailable;
    }

    /** A test's own call: the next billing flow pays. */
    public static void payNextFlow() {
        sPayNextFlow = true;
    }

    // newBuilder
    public static a_3 f(Context context) {
        return new a_3(context);
    }

    public static class a_3 {
        private final Context context;
        private h_2 listener;

        private a_3(Context context) {
            this.context = context;
        }

        // setListener
        public a_3 c(h_2 purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        // enablePendingPurchases: the stand-in has none
        public a_3 b() {
            return this;
        }

        // build
        public a_2 a() {
            return new a_2(context, listener);
        }
    }

    // isReady
    public boolean d() {
        return ready;
    }

    // endConnection
    public void c() {
        ready = false;
    }

    // startConnection
    public void i(k0.c_2 listener) {
        post(() -> {
            ready = !sUnavailable;
            listener.a(ready ? result(OK) : result(BILLING_UNAVAILABLE));
        });
    }

    // queryProductDetailsAsync
    public void g(f_2 params, k0.f_2 listener) {
        List<e_2> details = new ArrayList<>();
        // Details come back for any id asked for, where the real library returns only products set
        // up for the app.
        for (f_2.b_2 product : params.products) {
            details.add(new e_2(product.productId, product.productType));
        }
        post(() -> listener.a(result(OK), details));
    }

    // launchBillingFlow
    public d_2 e(Activity activity, c_2 params) {
        // No readiness check here or in the queries below: the real client answers
        // SERVICE_DISCONNECTED when not connected, while this one runs the flow anyway.
        e_2 product = params.productDetailsParams.get(0).productDetails;
        boolean paid = sPayNextFlow;
        sPayNextFlow = false;
        post(() -> {
            if (paid) {
                Purchase purchase = new Purchase(product.b(), product.c());
                sOwned.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(OK), Collections.singletonList(purchase));
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(result(USER_CANCELED), null);
            }
        });
        return result(OK);
    }

    // queryPurchasesAsync
    public void h(k0.i_2 params, k0.g_2 listener) {
        post(() -> {
            List<Purchase> owned = new ArrayList<>();
            for (Purchase purchase : sOwned) {
                if (purchase.productType.equals(params.getProductType())) {
                    owned.add(purchase);
                }
            }
            listener.a(result(OK), owned);
        });
    }

    // acknowledgePurchase
    public void a(k0.a_2 params, k0.b_2 listener) {
        post(() -> {
            Purchase purchase = findOwned(params.getPurchaseToken());
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            listener.onAcknowledgePurchaseResponse(result(purchase != null ? OK : ITEM_NOT_OWNED));
        });
    }

    // consumeAsync
    public void b(k0.d_2 params, k0.e_2 listener) {
        post(() -> {
            Purchase purchase = findOwned(params.getPurchaseToken());
            sOwned.remove(purchase);
            listener.a(result(purchase != null ? OK : ITEM_NOT_OWNED), params.getPurchaseToken());
        });
    }

    private static Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : sOwned) {
            if (purchase.d().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static d_2 result(int responseCode) {
        return new d_2(responseCode, responseCode == OK ? "" : "response code " + responseCode);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
