// Stand-in for the billing library's acknowledge parameters: the purchase token.
package k0;

public class a_2 {
    private final String purchaseToken;

    private a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    // newBuilder
    public static a_3 b() {
        return new a_3();
    }

    public static class a_3 {
        private String purchaseToken;

        // setPurchaseToken
        public a_3 b(String token) {
            purchaseToken = token;
            return this;
        }

        // build
        public a_2 a() {
            // An unset token builds null here, unlike the billing library, whose build throws.
            return new a_2(purchaseToken);
        }
    }
}
