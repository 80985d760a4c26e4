// Stand-in for the billing library's billing flow parameters: the product to buy.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    final List<b_2> productDetailsParams;

    private c_2(List<b_2> productDetailsParams) {
        this.productDetailsParams = productDetailsParams;
    }

    // newBuilder
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private final List<b_2> productDetailsParams = new ArrayList<>();

        // setProductDetailsParamsList
        public a_2 b(List<b_2> list) {
            productDetailsParams.addAll(list);
            return this;
        }

        // build
        public c_2 a() {
            // An empty list still builds here, where the real builder throws for want of product
            // details.
            return new c_2(productDetailsParams);
        }
    }

    public static class b_2 {
        final e_2 productDetails;

        private b_2(e_2 productDetails) {
            this.productDetails = productDetails;
        }

        // newBuilder
        public static a_2 a() {
            return new a_2();
        }

        public static class a_2 {
            private e_2 productDetails;

            // setProductDetails
            public a_2 c(e_2 details) {
                productDetails = details;
                return this;
            }

            // setOfferToken: the stand-in's products have no offers
            public a_2 b(String offerToken) {
                return this;
            }

            // build
            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
