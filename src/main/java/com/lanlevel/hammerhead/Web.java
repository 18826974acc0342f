package com.lanlevel.hammerhead;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Web {
    private static Activity mActivity;
    public Web(Activity mac){
        mActivity=mac;
    }
    public static void openUrl(String url){
        mActivity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
