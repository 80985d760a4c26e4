// Stand-in for the ads SDK's response info: every ad the stand-in serves comes from the AdMob
// network under a fresh response id.
package n0;

import java.util.UUID;

public class u_2 {
    private final String responseId = UUID.randomUUID().toString();

    // getMediationAdapterClassName
    public String a() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    // getResponseId
    public String c() {
        return responseId;
    }
}
