package com.lanlevel.hammerhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.lanlevel.bvb.RamActivity;
import com.lanlevel.hammerhead.inappbilling.util.IabHelper;
import com.lanlevel.nativeside.NativeSide;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception
    {
        Field queried = StoreActivity.class.getDeclaredField("mSkudetalsQueried");
        queried.setAccessible(true);
        queried.set(null, false);
    }

    private BillingServiceStandIn billing()
    {
        BillingServiceStandIn billing = BillingServiceStandIn.install(app);
        billing.addProduct("gems", "{\"productId\":\"gems\",\"price\":\"$1\"}");
        return billing;
    }

    private ActivityController<RamActivity> launch()
    {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.lanlevel.bvb");
        return Robolectric.buildActivity(RamActivity.class, launch).setup();
    }

    private static List<String> logs(String tag, String text)
    {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            if (item.msg.contains(text))
            {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static void await(String text, int count) throws InterruptedException
    {
        for (int i = 0; i < 500 && logs("Store", text).size() < count; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void setupFailsWithoutBillingService()
    {
        launch();
        assertEquals(1, logs("StoreActivity", "Problem setting up In-app Billing").size());
    }

    @Test
    public void setupConnectsAndDestroyDisposes()
    {
        billing();
        ActivityController<RamActivity> controller = launch();
        assertEquals(1, logs("Store", "Setup successful.").size());
        controller.destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void queryReportsKnownDetailsOnceAndSkipsUnverifiedPurchases() throws Exception
    {
        billing().addPurchase("{\"productId\":\"gems\",\"purchaseToken\":\"t1\"}", "c2lnbmVk");
        launch();
        StoreActivity.queryPurchases("[\"gems\",\"coins\"]");
        await("Query inventory finished.", 1);
        StoreActivity.queryPurchases("[\"gems\"]");
        await("Query inventory finished.", 2);
        StoreActivity.queryPurchases("[gems");
        assertEquals(Arrays.asList("nativeOnSkuDetails([{\"productId\":\"gems\",\"price\":\"$1\"}])"), logs(NativeSide.TAG, ""));
        assertEquals(1, logs("Store", "Query Purchases - FAILED").size());
    }

    @Test
    public void purchaseFlowComesBackThroughOnActivityResult() throws Exception
    {
        billing();
        launch();
        StoreActivity.purchaseItem("gems");
        Field helper = StoreActivity.class.getDeclaredField("mHelper");
        helper.setAccessible(true);
        assertFalse(((IabHelper) helper.get(null)).handleActivityResult(StoreActivity.RC_REQUEST + 1, Activity.RESULT_OK, null));
        assertTrue(logs("Store", "Purchase finished").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("Store", "Error purchasing: IabResult: User cancelled").size());
    }

    @Test
    public void paidPurchaseFailsVerificationAndIsNotConsumed()
    {
        billing().payNextPurchase("c2lnbmVk");
        launch();
        StoreActivity.purchaseItem("gems");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("Store", "Error purchasing: IabResult: Signature verification failed for gems").size());
        assertTrue(logs(NativeSide.TAG, "").isEmpty());
    }
}
