// Stand-in for the ads SDK's banner listener: every callback does nothing unless overridden.
package n0;

public abstract class c_2 {
    // onAdClicked
    public void Y() {
    }

    // onAdFailedToLoad
    public void e(m_2 loadAdError) {
    }

    // onAdImpression
    public void g() {
    }

    // onAdLoaded
    public void i() {
    }

    // onAdOpened
    public void n() {
    }
}
