// Stand-in for the ads SDK's interstitial load callback.
package y0;

import n0.m_2;

public abstract class b_2 {
    // onAdFailedToLoad
    public abstract void a(m_2 loadAdError);

    // onAdLoaded
    public abstract void b(a_2 interstitialAd);
}
