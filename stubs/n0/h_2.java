// Stand-in for the ads SDK's paid-event value. The stand-in serves no paid ads, so it makes none.
package n0;

public interface h_2 {
    // getCurrencyCode
    String a();

    // getPrecisionType
    int b();

    // getValueMicros
    long c();
}
