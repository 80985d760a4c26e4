// Stand-in for the ads SDK's error.
package n0;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Unlike this stub, the SDK prints JSON that also includes the error's domain and cause.
        return "{Code: " + code + ", Message: " + message + "}";
    }
}
