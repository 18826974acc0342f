package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's app invite dialog: shows it by starting an activity with this
 * stand-in's own action, the content's URLs as extras. The stand-in's dialog can always show.
 */
public class AppInviteDialog {
    public static final String ACTION_APP_INVITE = "com.facebook.standin.APP_INVITE";
    public static final String EXTRA_APPLINK_URL = "applink_url";
    public static final String EXTRA_PREVIEW_IMAGE_URL = "preview_image_url";

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivity(new Intent(ACTION_APP_INVITE)
                .putExtra(EXTRA_APPLINK_URL, content.applinkUrl)
                .putExtra(EXTRA_PREVIEW_IMAGE_URL, content.previewImageUrl));
    }
}
