package com.lanlevel.nativeside;

import com.lanlevel.bvb.FacebookSocial;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of {@link FacebookSocial}: logs each call (see {@link NativeSide}). */
@Implements(FacebookSocial.class)
public class ShadowFacebookSocial {
    @Implementation
    protected static void nativeOnFacebookLoginDone(String userId, String username, ArrayList<String> friendIds) {
        NativeSide.log("nativeOnFacebookLoginDone", userId, username, friendIds);
    }

    @Implementation
    protected static void nativeOnFacebookLogoutDone() {
        NativeSide.log("nativeOnFacebookLogoutDone");
    }

    @Implementation
    protected static void nativeOnAppLinkReferal(String referralId) {
        NativeSide.log("nativeOnAppLinkReferal", referralId);
    }
}
