/*
 * Checks GdprManager's singleton on a real AppActivity, with the nested shadow recording each
 * onGDPRCompleted result. Before each test the static instance field is cleared by reflection and
 * a new activity is built, whose onCreate inits the manager; consent answers come through the
 * looper, so each test idles before asserting.
 */
package org.cocos2dx.cpp.gdpr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import i2.d_2;
import i2.f_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.ads.AdsJniHelper;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GdprManagerTest.ShadowGdprManager.class)
public class GdprManagerTest {
    /** Records what the consent flow tells the game's native code. */
    @Implements(GdprManager.class)
    public static class ShadowGdprManager {
        static final List<Boolean> calls = new ArrayList<>();

        @Implementation
        protected static void onGDPRCompleted(boolean result) {
            calls.add(result);
        }
    }

    private final List<Boolean> calls = ShadowGdprManager.calls;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        calls.clear();
        // Clearing comes before the build, so the activity's onCreate inits a new manager bound to
        // this test's activity.
        forgetTheManager();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void resetService() {
        f_2.setUnavailable(false);
        // These switches are static, so later tests start with the service available and test mode
        // off.
        AdsJniHelper.setTestMode(false);
    }

    private static void forgetTheManager() throws Exception {
        // Found by name, so renaming the field makes getDeclaredField throw NoSuchFieldException.
        Field instance = GdprManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startGdprTellsTheGameItCanRequestAds() {
        GdprManager.getInstance().startGDPR();
        idle();

        assertEquals(List.of(true), calls);
    }

    @Test
    public void updateGdprRequestsThenShowsTheForm() {
        GdprManager.getInstance().updateGDPR();
        idle();

        // From a new manager, updateGDPR first sends a request, seen as the parameters kept by
        // f_2.a(activity), then completes true.
        assertNotNull(f_2.a(activity).getRequestParameters());
        assertEquals(List.of(true), calls);
    }

    @Test
    public void adLevelsComeFromTheEngineStore() {
        assertEquals(0, GdprManager.getInstance().getAdLevels());
        Cocos2dxHelper.setIntegerForKey("Ad_Level", 2);
        // Read from the engine store on each call: 0 before Ad_Level is set, 2 right after.
        assertEquals(2, GdprManager.getInstance().getAdLevels());
    }

    @Test
    public void testModeRequestCarriesThisDevicesHashedId() {
        // With this ANDROID_ID and test mode on, the request's debug settings carry the same
        // hashed id the ads test expects.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AdsJniHelper.setTestMode(true);
        GdprManager.getInstance().startGDPR();
        idle();

        d_2 request = f_2.a(activity).getRequestParameters();
        assertEquals(List.of("CF0695687E0ECF2F10190D24F86D0D39"), request.getConsentDebugSettings().getTestDeviceHashedIds());
    }

    @Test
    public void anUnavailableServiceLetsTheGameGoOn() {
        f_2.setUnavailable(true);
        GdprManager.getInstance().startGDPR();
        idle();
        GdprManager.getInstance().updateGDPR();
        idle();
        f_2.setUnavailable(false);
        GdprManager.getInstance().startGDPR();
        idle();
        f_2.setUnavailable(true);
        GdprManager.getInstance().updateGDPR();
        idle();

        // Every start and update completes true whether the service is unavailable or not, so the
        // game never waits on consent.
        assertEquals(List.of(true, true, true, true), calls);
    }

    @Test
    public void updateAfterStartGoesStraightToTheForm() {
        GdprManager.getInstance().startGDPR();
        idle();
        d_2 request = f_2.a(activity).getRequestParameters();
        GdprManager.getInstance().updateGDPR();
        idle();

        // assertSame shows the update sent no new request and reused the one the start sent.
        assertSame(request, f_2.a(activity).getRequestParameters());
        assertEquals(List.of(true, true), calls);
    }

    @Test
    public void beforeInitStartGdprOnlyLogs() throws Exception {
        forgetTheManager();
        // Cleared again after the activity's init, so this manager has had no init and startGDPR
        // reports nothing.
        GdprManager.getInstance().startGDPR();
        idle();

        assertEquals(List.of(), calls);
    }
}
