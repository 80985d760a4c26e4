// Stand-in for the billing library's purchase: one product, bought (state PURCHASED), under a
// fresh token, acknowledged once the stand-in store has been told so.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    private final String productId;
    final String productType;
    private final String purchaseToken = UUID.randomUUID().toString();
    boolean acknowledged;

    Purchase(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    // getProducts
    public List<String> b() {
        return Collections.singletonList(productId);
    }

    // getPurchaseState: PURCHASED
    public int c() {
        // Always PURCHASED; the library can also report PENDING.
        return 1;
    }

    // getPurchaseToken
    public String d() {
        return purchaseToken;
    }

    // isAcknowledged
    public boolean f() {
        return acknowledged;
    }
}
