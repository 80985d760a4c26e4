// Stand-in for the ads SDK's paid-event listener.
package n0;

public interface o_2 {
    // onPaidEvent
    void a(h_2 adValue);
}
