// Stand-in for the consent SDK's form error.
package i2;

public class e_2 {
    private final int errorCode;

    public e_2(int errorCode) {
        this.errorCode = errorCode;
    }

    // getErrorCode
    public int a() {
        return errorCode;
    }
}
