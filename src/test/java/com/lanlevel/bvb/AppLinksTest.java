/*
 * Robolectric tests that launch RamActivity from the package's launch intent. They check the
 * activities started by the FAQ helper and by the web opener, and the id helpers in Uuid.
 */
package com.lanlevel.bvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.helpshift.Helpshift;
import com.lanlevel.hammerhead.Uuid;
import com.lanlevel.hammerhead.Web;

import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {
    /**
     * Returns the shadow rather than the activity, so tests can take the next intent it started.
     */
    private static ShadowActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lanlevel.bvb");
        return shadowOf(Robolectric.buildActivity(RamActivity.class, intent).setup().get());
    }

    @Test
    public void showFaqOffersContactUsAfterFaqs() {
        ShadowActivity activity = launch();
        HelpShiftHelper.showFaq();
        Intent faq = activity.getNextStartedActivity();
        assertEquals(Helpshift.ACTION_SHOW_FAQS, faq.getAction());
        // The config map travels as a serializable extra; contact-us must be offered only after
        // the FAQs are viewed.
        Map<?, ?> config = (Map<?, ?>) faq.getSerializableExtra(Helpshift.EXTRA_CONFIG);
        assertEquals(Helpshift.ENABLE_CONTACT_US.AFTER_VIEWING_FAQS, config.get("enableContactUs"));
    }

    @Test
    public void openUrlViewsIt() {
        ShadowActivity activity = launch();
        Web.openUrl("https://example.com/news");
        Intent view = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
    }

    @Test
    public void uuidIsFreshAndRandomMaskKept() {
        String id = Uuid.generateId();
        // Version 4 means a random UUID; a second call returning the same value would mean the id
        // is not fresh.
        assertEquals(4, UUID.fromString(id).version());
        assertNotEquals(id, Uuid.generateId());
        // The mask is simply stored and read back.
        Uuid.setMask("m1");
        assertEquals("m1", Uuid.getMask());
    }
}
