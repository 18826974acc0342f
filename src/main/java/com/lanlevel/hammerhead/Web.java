/*
 * Opens a URL in an app that handles ACTION_VIEW, through an Activity stored statically. The
 * constructor must run before openUrl.
 */
package com.lanlevel.hammerhead;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Web {
    private static Activity mActivity;
    public Web(Activity activity){
        mActivity=activity;
    }
    public static void openUrl(String url){
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
