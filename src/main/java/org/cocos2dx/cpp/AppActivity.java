/*
 * Game activity that, after the engine's own setup, wires up ads in its frame layout, the consent
 * manager and a billing connection for two product ids, and releases that connection on destroy.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import java.util.Arrays;

import org.cocos2dx.cpp.ads.AdmobAds;
import org.cocos2dx.cpp.ads.AdsJniHelper;
import org.cocos2dx.cpp.gdpr.GdprManager;
import org.cocos2dx.cpp.gooleplay.billing.BillingClientLifecycle;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    BillingClientLifecycle mBillingClientLifecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: mFrameLayout, handed to the ads below, is filled in while the engine
        // activity is created.
        super.onCreate(savedInstanceState);

        AdsJniHelper.init(this, new AdmobAds(this, mFrameLayout));
        GdprManager.getInstance().init(this);

        mBillingClientLifecycle = new BillingClientLifecycle(this,
                Arrays.asList("com.XXXXXXXXXXXXXXXX.PRODUCT_ID_1", "com.XXXXXXXXXXXXXXXX.PRODUCT_ID_2"));
        mBillingClientLifecycle.startConnection();
    }

    @Override
    protected void onDestroy() {
        mBillingClientLifecycle.destroy();
        super.onDestroy();
    }
}
