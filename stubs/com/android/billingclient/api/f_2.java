// Stand-in for the billing library's product details query: the products asked for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    final List<b_2> products;

    private f_2(List<b_2> products) {
        this.products = products;
    }

    // newBuilder
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private final List<b_2> products = new ArrayList<>();

        // setProductList
        public a_2 b(List<b_2> productList) {
            // Mixed product types are taken here; the real setter throws.
            products.addAll(productList);
            return this;
        }

        // build
        public f_2 a() {
            return new f_2(products);
        }
    }

    public static class b_2 {
        final String productId;
        final String productType;

        private b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        // newBuilder
        public static a_2 a() {
            return new a_2();
        }

        public static class a_2 {
            private String productId;
            private String productType;

            // setProductId
            public a_2 b(String id) {
                productId = id;
                return this;
            }

            // setProductType
            public a_2 c(String type) {
                productType = type;
                return this;
            }

            // build
            public b_2 a() {
                // Builds with no id or type, where the real builder throws.
                return new b_2(productId, productType);
            }
        }
    }
}
