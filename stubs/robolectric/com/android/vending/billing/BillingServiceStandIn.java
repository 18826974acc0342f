package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the Play Store's in-app billing service (API version 3), which the app binds by the action
 * "com.android.vending.billing.InAppBillingService.BIND" in package "com.android.vending". It answers unpaid:
 * it knows no product and owns no purchase unless a test adds one, and a purchase flow comes back to the
 * activity's onActivityResult as RESULT_CANCELED unless a test paid for it first (payNextPurchase).
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub
{
    private final Map<String, String> mProducts = new LinkedHashMap<>();
    private final Map<String, String[]> mPurchases = new LinkedHashMap<>();
    private String mPaySignature;
    private Activity mForeground;

    /** Registers a new stand-in on the application: the bind intent resolves to it and bindService connects to it. */
    public static BillingServiceStandIn install(Application app)
    {
        BillingServiceStandIn service = new BillingServiceStandIn();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = BillingServiceStandIn.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            public void onActivityResumed(Activity activity) { service.mForeground = activity; }
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        return service;
    }

    /** The store sells this product, described by its details JSON. */
    public synchronized void addProduct(String sku, String detailsJson)
    {
        mProducts.put(sku, detailsJson);
    }

    /** The user owns this purchase (its JSON names productId and purchaseToken), signed by the given signature. */
    public synchronized void addPurchase(String purchaseJson, String signature) throws JSONException
    {
        mPurchases.put(new JSONObject(purchaseJson).getString("purchaseToken"), new String[] {purchaseJson, signature});
    }

    /** The next purchase flow is paid and comes back RESULT_OK, its purchase signed by the given signature. */
    public synchronized void payNextPurchase(String signature)
    {
        mPaySignature = signature;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        return apiVersion >= 3 ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
        {
            if (mProducts.containsKey(sku))
            {
                details.add(mProducts.get(sku));
            }
        }
        Bundle answer = response(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        if (!mProducts.containsKey(sku))
        {
            return response(4); // item unavailable
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle answer = response(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mForeground.getApplicationContext(), 0, screen, PendingIntent.FLAG_IMMUTABLE));
        String signature = mPaySignature;
        mPaySignature = null;
        Map<String, Object> purchase = new LinkedHashMap<>();
        purchase.put("orderId", "order." + packageName + "." + mPurchases.size());
        purchase.put("packageName", packageName);
        purchase.put("productId", sku);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("developerPayload", developerPayload);
        String token = packageName + ":" + sku + ":" + mPurchases.size();
        purchase.put("purchaseToken", token);
        String json = new JSONObject(purchase).toString();
        // the purchase screen answers once the app has started it on its activity
        new Handler(Looper.getMainLooper()).post(() -> finishPurchase(token, json, signature));
        return answer;
    }

    private void finishPurchase(String token, String json, String signature)
    {
        ShadowActivity activity = shadowOf(mForeground);
        int requestCode = activity.getLastIntentSenderRequest().requestCode;
        if (signature == null)
        {
            activity.callOnActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            return;
        }
        synchronized (this)
        {
            mPurchases.put(token, new String[] {json, signature});
        }
        activity.callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature));
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : mPurchases.values())
        {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle answer = response(0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        return mPurchases.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
    }

    private static Bundle response(int code)
    {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }
}
