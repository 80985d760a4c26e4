// Stand-in for the ads SDK's rewarded ad load callback.
package f1;

import n0.m_2;

public abstract class d_2 {
    // onAdFailedToLoad
    public abstract void a(m_2 loadAdError);

    // onAdLoaded
    public abstract void b(c_2 rewardedAd);
}
