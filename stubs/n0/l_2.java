// Stand-in for the ads SDK's full-screen content callback: every callback does nothing unless
// overridden.
package n0;

public abstract class l_2 {
    // onAdDismissedFullScreenContent
    public void b() {
    }

    // onAdFailedToShowFullScreenContent
    public void c(a_2 adError) {
    }

    // onAdShowedFullScreenContent
    public void e() {
    }
}
