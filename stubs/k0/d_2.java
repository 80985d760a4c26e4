// Stand-in for the billing library's consume parameters: the purchase token.
package k0;

public class d_2 {
    private final String purchaseToken;

    private d_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    // newBuilder
    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String purchaseToken;

        // setPurchaseToken
        public a_2 b(String token) {
            purchaseToken = token;
            return this;
        }

        // build
        public d_2 a() {
            return new d_2(purchaseToken);
        }
    }
}
