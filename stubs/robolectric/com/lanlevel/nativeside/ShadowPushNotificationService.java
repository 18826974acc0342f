package com.lanlevel.nativeside;

import com.lanlevel.hammerhead.PushNotificationService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of {@link PushNotificationService}: logs each call (see {@link NativeSide}). */
@Implements(PushNotificationService.class)
public class ShadowPushNotificationService {
    @Implementation
    protected static void nativeSendTokenToServer(String token) {
        NativeSide.log("nativeSendTokenToServer", token);
    }

    @Implementation
    protected static void nativeOnPushNotificationLaunched(String tag) {
        NativeSide.log("nativeOnPushNotificationLaunched", tag);
    }
}
