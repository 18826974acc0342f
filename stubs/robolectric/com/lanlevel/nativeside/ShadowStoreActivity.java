package com.lanlevel.nativeside;

import com.lanlevel.hammerhead.StoreActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the native side of {@link StoreActivity}: logs each call (see {@link NativeSide}).
 * No game server runs here, so nativeOnConfirmSocialServer answers false.
 */
@Implements(StoreActivity.class)
public class ShadowStoreActivity extends ShadowActivity {
    @Implementation
    protected static void nativeOnPurchaseFinished(String originalJson, String signature, String orderId) {
        NativeSide.log("nativeOnPurchaseFinished", originalJson, signature, orderId);
    }

    @Implementation
    protected static void nativeOnSkuDetails(String skuDetails) {
        NativeSide.log("nativeOnSkuDetails", skuDetails);
    }

    @Implementation
    protected static boolean nativeOnConfirmSocialServer() {
        NativeSide.log("nativeOnConfirmSocialServer");
        return false;
    }
}
