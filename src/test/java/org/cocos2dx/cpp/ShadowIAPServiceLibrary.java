/*
 * Robolectric shadow that replaces IAPServiceLibrary's native methods with ones appending a
 * readable line to a shared list, so tests can compare the exact order of reports.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records what the billing tells the game's native code. */
@Implements(IAPServiceLibrary.class)
public class ShadowIAPServiceLibrary {
    /**
     * Static and never cleared here; tests clear it before acting.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onIAPSetupCompleted(boolean result) {
        calls.add("setup " + result);
    }

    @Implementation
    protected static void onProductsSyncCompleted() {
        calls.add("sync");
    }

    @Implementation
    protected static void onPurchaseCompleted(String productId, boolean result) {
        calls.add(productId + " " + result);
    }
}
