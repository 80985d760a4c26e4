// Stand-in for the ads SDK's reward listener.
package n0;

public interface p_2 {
    // onUserEarnedReward
    void a(f1.b_2 rewardItem);
}
