/*
 * Opens the Helpshift FAQ screen, offering contact-us after FAQs are viewed; init must store the
 * host activity before showFaq.
 */
package com.lanlevel.bvb;

import android.app.Activity;

import com.helpshift.Helpshift;

import java.util.HashMap;

public class HelpShiftHelper  {
    private static Activity activity;

    public static void showFaq() {
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("enableContactUs", Helpshift.ENABLE_CONTACT_US.AFTER_VIEWING_FAQS);
        Helpshift.showFAQs(activity, config);
    }

    public static void init(Activity activity) {
        HelpShiftHelper.activity = activity;
    }
}
