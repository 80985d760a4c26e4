/*
 * Drives the billing object of a real AppActivity against the billing client a_2, which posts
 * every answer to the main looper, and checks the exact reports sent to the game through
 * ShadowIAPServiceLibrary. Each test starts connected with an empty report list; idling the looper
 * decides when answers land, and a_2's static switches choose paid flows or an unavailable
 * service.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;

import java.util.List;

import org.cocos2dx.cpp.gooleplay.billing.BillingClientLifecycle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIAPServiceLibrary.class)
public class BillingClientLifecycleTest {
    private static final String PRODUCT = "com.XXXXXXXXXXXXXXXX.PRODUCT_ID_1";
    private static final String OTHER_PRODUCT = "com.XXXXXXXXXXXXXXXX.PRODUCT_ID_2";

    private final List<String> calls = ShadowIAPServiceLibrary.calls;
    private ActivityController<AppActivity> controller;
    private BillingClientLifecycle billing;

    // The connection's success path is AppActivityTest's start test.
    @Before
    public void start() {
        // setup() runs the activity through resume, so onCreate has already begun the connection;
        // idling lets it answer before the list is cleared.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        billing = controller.get().mBillingClientLifecycle;
        idle();
        calls.clear();
    }

    @After
    public void resetService() {
        // a_2's unavailable flag is static and outlives a test, so it is put back after each.
        a_2.setUnavailable(false);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** A purchase made outside this object, as on an earlier launch, and not acknowledged yet. */
    private void buyElsewhere(String productId) {
        // A second client built on the same application shares a_2's owned store, so this purchase
        // is visible to the billing object's queries but never reached its listener.
        a_2 client = a_2.f(controller.get()).c((result, purchases) -> { }).b().a();
        List<f_2.b_2> products = List.of(f_2.b_2.a().b(productId).c("inapp").a());
        client.g(f_2.a().b(products).a(), (result, details) -> {
            // Set inside the details answer, just before launching, so only this flow pays.
            a_2.payNextFlow();
            client.e(controller.get(), c_2.a().b(List.of(c_2.b_2.a().c(details.get(0)).a())).a());
        });
        // Idling runs the details answer, the launch and its paid answer, which goes to the empty
        // listener, so the purchase stays unacknowledged.
        idle();
    }

    @Test
    public void anUnpaidPurchaseTellsTheGameFalse() {
        billing.startPurchase(PRODUCT);
        idle();

        // Without payNextFlow the flow answers USER_CANCELED, reported as false.
        assertEquals(List.of(PRODUCT + " false"), calls);
    }

    @Test
    public void aPaidPurchaseIsAcknowledgedAndReportedOnce() {
        a_2.payNextFlow();
        billing.startPurchase(PRODUCT);
        idle();

        assertEquals(List.of(PRODUCT + " true"), calls);
        assertFalse(billing.isPurchased(PRODUCT));
    }

    @Test
    public void queryPurchasesReportsAnOwnedPurchaseAndTheSync() {
        buyElsewhere(PRODUCT);
        billing.queryPurchasesAsync();
        idle();
        // The sync is told at once; the purchase when its acknowledgement answers.
        assertEquals(List.of("sync", PRODUCT + " true"), calls);

        calls.clear();
        billing.queryPurchasesAsync();
        idle();
        // Acknowledged now, it is reported before the sync.
        assertEquals(List.of(PRODUCT + " true", "sync"), calls);
    }

    @Test
    public void aPurchaseSeenTwiceIsReportedOnceAndCanBeConsumed() {
        a_2.payNextFlow();
        billing.startPurchase(PRODUCT);
        billing.queryPurchasesAsync();
        idle();
        // The query is answered while the flow's purchase is still being acknowledged.
        assertEquals(List.of("sync", PRODUCT + " true"), calls);
        assertTrue(billing.isPurchased(PRODUCT));

        billing.consumePurchase(PRODUCT);
        idle();
        // The first query hands on what the object still held; the second finds nothing owned.
        billing.queryPurchasesAsync();
        idle();
        calls.clear();
        billing.queryPurchasesAsync();
        idle();
        assertEquals(List.of("sync"), calls);
    }

    @Test
    public void purchasesAreRefusedAtOnceForAnUnknownIdOrWhileOneWaits() {
        // An id outside the two the activity registered is refused before any looper step.
        billing.startPurchase("unknown");
        a_2.payNextFlow();
        billing.startPurchase(PRODUCT);
        // One task only: the paid purchase has begun but not finished, so the next request finds
        // one waiting and is refused at once.
        shadowOf(getMainLooper()).runOneTask();
        billing.startPurchase(OTHER_PRODUCT);
        assertEquals(List.of("unknown false", OTHER_PRODUCT + " false"), calls);

        idle();
        assertEquals(List.of("unknown false", OTHER_PRODUCT + " false", PRODUCT + " true"), calls);
    }

    @Test
    public void aFailedConnectionTellsTheGameAndRefusesPurchases() {
        // Set before a fresh activity is built, so that build's connection answers
        // BILLING_UNAVAILABLE.
        a_2.setUnavailable(true);
        billing = Robolectric.buildActivity(AppActivity.class).setup().get().mBillingClientLifecycle;
        idle();
        // No idle follows, so the false report here is made at once.
        billing.startPurchase(PRODUCT);

        assertEquals(List.of("setup false", PRODUCT + " false"), calls);
        assertFalse(billing.isSetupDone());
    }

    @Test
    public void destroyEndsTheConnection() {
        // After destroy ends the connection, starting it again reports setup true, since the
        // service is available.
        controller.destroy();
        billing.startConnection();
        idle();

        assertEquals(List.of("setup true"), calls);
    }
}
