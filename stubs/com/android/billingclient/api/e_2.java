// Stand-in for the billing library's product details: the id and type that were asked for.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class e_2 {
    public interface d_2 {
        // getOfferToken
        String a();
    }

    private final String productId;
    private final String productType;

    e_2(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    // getProductId
    public String b() {
        return productId;
    }

    // getProductType
    public String c() {
        return productType;
    }

    // getSubscriptionOfferDetails: the stand-in's products have no offers
    public List<d_2> d() {
        // Library returns null for one-time products.
        return Collections.emptyList();
    }
}
