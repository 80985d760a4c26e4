// Stand-in for the billing library's purchases query parameters: the product type.
package k0;

public class i_2 {
    private final String productType;

    private i_2(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    // newBuilder
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private String productType;

        // setProductType
        public a_2 b(String type) {
            productType = type;
            return this;
        }

        // build
        public i_2 a() {
            // An unset type builds null here, unlike the billing library, whose build throws.
            return new i_2(productType);
        }
    }
}
