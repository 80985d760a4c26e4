/*
 * Robolectric test: a full activity start, with the main looper run so posted answers land,
 * reports billing setup true to the game exactly once and leaves the billing object set up.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIAPServiceLibrary.class)
public class AppActivityTest {
    @Test
    public void startsUnderItsManifestAndSetsBillingGoing() {
        // The recording list is static, so entries left by earlier tests are cleared first.
        ShadowIAPServiceLibrary.calls.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals("org.cocos2dx.cpp", activity.getPackageName());
        assertEquals(List.of("setup true"), ShadowIAPServiceLibrary.calls);
        assertTrue(activity.mBillingClientLifecycle.isSetupDone());
    }
}
