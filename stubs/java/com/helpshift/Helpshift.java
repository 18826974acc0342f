package com.helpshift;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for the Helpshift support SDK: showing the FAQs starts an activity with this stand-in's
 * own action, the config as an extra.
 */
public class Helpshift {
    public static final String ACTION_SHOW_FAQS = "com.helpshift.standin.SHOW_FAQS";
    public static final String EXTRA_CONFIG = "config";

    public enum ENABLE_CONTACT_US {
        AFTER_VIEWING_FAQS
    }

    public static void showFAQs(Activity activity, HashMap<String, Object> config) {
        activity.startActivity(new Intent(ACTION_SHOW_FAQS).putExtra(EXTRA_CONFIG, config));
    }
}
