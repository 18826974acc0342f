/*
 * Robolectric checks that launching RamActivity wires up its helpers: billing store setup,
 * analytics context and session, FacebookSocial, HelpShiftHelper and push registration. A second
 * test checks that recreating the activity keeps the analytics context and session.
 */
package com.lanlevel.bvb;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.lanlevel.hammerhead.RegistrationIntentService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RamActivityTest {

    /**
     * Reads a static field by reflection; get(null) takes no instance.
     */
    private static Object field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void startsFromTheLaunchIntentWithItsPartsJoined() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BillingServiceStandIn.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        RamActivity activity = Robolectric.buildActivity(RamActivity.class, launch).setup().get();
        // Runs the work the launch posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, RamActivity.getContext());
        // Index 1: the success message is the second entry under the "Store" tag.
        assertEquals("Setup successful.", ShadowLog.getLogsForTag("Store").get(1).msg);
        assertNotNull(field(Analytics.class, "mPeltabex"));
        // SessionManagerImpl logs under this tag on a new session, and also when callbacks are
        // missing or fail to be created. One entry therefore fits one session start whose
        // callbacks were created without a warning or error.
        assertEquals(1, ShadowLog.getLogsForTag("PeltabexSession").size());
        assertNotNull(field(FacebookSocial.class, "m_instance"));
        assertEquals("onCreate()!", ShadowLog.getLogsForTag("FacebookSocial: ").get(0).msg);
        assertSame(activity, field(HelpShiftHelper.class, "activity"));
        // Started services are matched by class name inside the list's text.
        assertTrue(shadowOf(app).getAllStartedServices().toString().contains(RegistrationIntentService.class.getName()));
    }

    @Test
    public void aRecreatedActivityKeepsTheAnalyticsContextAndStartsNoNewSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BillingServiceStandIn.install(app);
        ActivityController<RamActivity> controller = Robolectric.buildActivity(RamActivity.class).setup();
        Object peltabex = field(Analytics.class, "mPeltabex");
        // Recreation stops the old activity before starting the new one, so SessionManagerImpl's
        // count goes 1, 0, 1. The restart follows at once, so unless the gap is zero the session
        // id is kept and no second start is logged.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(peltabex, field(Analytics.class, "mPeltabex"));
        assertEquals(1, ShadowLog.getLogsForTag("PeltabexSession").size());
    }
}
