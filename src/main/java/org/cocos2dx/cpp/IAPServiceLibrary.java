/*
 * Native hooks that tell the game of billing setup, product sync and each purchase result.
 */
package org.cocos2dx.cpp;

public class IAPServiceLibrary {
    public static native void onIAPSetupCompleted(boolean result);

    public static native void onProductsSyncCompleted();

    public static native void onPurchaseCompleted(String productId, boolean result);
}
