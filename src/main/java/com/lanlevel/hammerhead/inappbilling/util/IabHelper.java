/*
 * Wraps the Play Store billing service for one-time in-app products. startSetup binds to the
 * service and checks support; after that, launchPurchaseFlow with handleActivityResult,
 * queryInventoryAsync and consumeAsync can be used. Only one async operation runs at a time,
 * tracked in mAsyncOperation, and starting a second one throws until flagEndAsync clears the flag.
 * Inventory and consume work runs on a new thread and posts its listener to the main looper, while
 * purchase results arrive through the activity's onActivityResult. dispose unbinds the service and
 * drops any pending purchase listener.
 */
package com.lanlevel.hammerhead.inappbilling.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The app's in-app billing helper: binds the Play Store's billing service (in-app billing API version 3),
 * queries products and owned purchases, runs the purchase flow and consumes purchases. Every purchase
 * is verified against the app's public key (base64 X.509 RSA, SHA1withRSA over the purchase's JSON).
 */
public class IabHelper
{
    /**
     * Zero is the service's success code. Codes -1001 to -1005 belong to this helper and mark
     * failures that it detected itself.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;

    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * The most product ids sent in one getSkuDetails request; querySkuDetails splits longer lists
     * into batches of this size.
     */
    private static final int SKU_DETAILS_BATCH = 20;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Handler on the main looper, to which the worker threads post the inventory and consume
     * listeners.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only after setup found billing supported and only while the service stays
     * connected; checkSetUp tests it.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Name of the running async operation, or null; it is changed only through the two
     * synchronized flag methods.
     */
    private String mAsyncOperation;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey)
    {
        // Keeping the application context means the binding and later calls do not depend on any
        // activity passed in.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        // The package is set so that only the Play Store's service matches. If nothing answers the
        // intent, setup fails at once with code 3 and no binding is made.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty())
        {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        mServiceConn = new ServiceConnection()
        {
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                // ServiceConnection callbacks run on the main thread. The listener is called on
                // every connection, so a reconnect after a disconnect calls it again.
                IInAppBillingService billing = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try
                {
                    int response = billing.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response == BILLING_RESPONSE_RESULT_OK)
                    {
                        // The service is kept only when in-app billing version 3 is supported, so
                        // after a failed setup checkSetUp rejects every later call.
                        mService = billing;
                    }
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "In-app billing v3 is not supported.");
                }
                catch (RemoteException e)
                {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while setting up in-app billing.");
                }
                listener.onIabSetupFinished(result);
            }

            public void onServiceDisconnected(ComponentName name)
            {
                // After a disconnect, every operation throws in checkSetUp until the service
                // reconnects and passes the support check again.
                mService = null;
            }
        };
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void dispose()
    {
        // Unbinds only if startSetup got as far as binding. Clearing mPurchaseListener makes any
        // later handleActivityResult return false.
        if (mServiceConn != null)
        {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    private void checkSetUp(String operation)
    {
        // Throws instead of returning a result, so callers must wait for a successful setup before
        // making any other call.
        if (mService == null)
        {
            throw new IllegalStateException("In-app billing is not set up, can't " + operation);
        }
    }

    private synchronized void flagStartAsync(String operation)
    {
        // A second start while an operation runs throws. For example, starting a purchase during
        // an inventory refresh fails with a message naming both operations.
        if (mAsyncOperation != null)
        {
            throw new IllegalStateException("Can't " + operation + " while " + mAsyncOperation + " is in progress");
        }
        mAsyncOperation = operation;
    }

    /**
     * Public, so the flag can also be cleared from outside; the helper itself clears it in each
     * completion path.
     */
    public synchronized void flagEndAsync()
    {
        mAsyncOperation = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
    {
        checkSetUp("launch a purchase");
        flagStartAsync("purchase " + sku);
        IabResult result;
        try
        {
            // extraData goes to the service as the purchase's developer payload.
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = responseCode(buy);
            if (response == BILLING_RESPONSE_RESULT_OK)
            {
                PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
                // The code and listener are stored before the intent starts so that
                // handleActivityResult can match the result. The async flag stays set until that
                // result comes back.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy " + sku + ".");
        }
        catch (IntentSender.SendIntentException | RemoteException e)
        {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to start the purchase of " + sku + ": " + e);
        }
        // On any failure to start, the pending state and the flag are cleared before the listener
        // runs, so the listener can retry at once; it receives a null purchase.
        mPurchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(result, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // False tells the caller the result is not this helper's, because the request code differs
        // or no purchase is pending, so the caller can handle it.
        if (requestCode != mRequestCode || mPurchaseListener == null)
        {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Pending state is cleared first so that the listener may start another operation, such as
        // consumeAsync.
        mPurchaseListener = null;
        flagEndAsync();

        Purchase purchase = null;
        IabResult result;
        // A missing RESPONSE_CODE extra counts as 0 through responseCode, while a null Intent
        // counts as a bad response.
        int response = data == null ? IABHELPER_BAD_RESPONSE : responseCode(data.getExtras());
        if (resultCode == Activity.RESULT_CANCELED)
        {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User cancelled.");
        }
        else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK)
        {
            // If the activity did not return RESULT_OK but the code reads 0, the result is
            // reported as -1002, so it can never look successful.
            result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response, "Purchase failed, result code " + resultCode + ".");
        }
        else
        {
            try
            {
                // The purchase goes to the listener even when verification fails, together with
                // the -1003 result.
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
                result = verifyPurchase(purchase)
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase of " + purchase.getSku() + " verified.")
                        : new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for " + purchase.getSku() + ".");
            }
            catch (JSONException e)
            {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data: " + e);
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
    {
        checkSetUp("query the inventory");
        flagStartAsync("refresh inventory");
        // mService is read on the calling thread, so the worker does not see a later null from a
        // disconnect. The sku list is copied so that later changes by the caller do not reach the
        // worker, and moreSkus must not be null.
        final IInAppBillingService service = mService;
        final List<String> skus = new ArrayList<String>(moreSkus);
        new Thread(() ->
        {
            Inventory inv = new Inventory();
            IabResult result;
            try
            {
                int response = queryPurchases(service, inv);
                // Product details are fetched only when asked for, and only after owned purchases
                // were read successfully. A failure code from either step ends the query and
                // becomes the result code.
                if (querySkuDetails && response == BILLING_RESPONSE_RESULT_OK)
                {
                    response = querySkuDetails(service, inv, skus);
                }
                result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refreshed." : "Error refreshing inventory.");
            }
            catch (RemoteException e)
            {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            }
            catch (JSONException e)
            {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad inventory data: " + e);
            }
            // The flag is cleared on the worker thread before the listener is posted, so the
            // listener may start another operation. inv is passed even on failure and may be
            // partly filled.
            IabResult finished = result;
            flagEndAsync();
            mHandler.post(() -> listener.onQueryInventoryFinished(finished, inv));
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        checkSetUp("consume");
        flagStartAsync("consume " + purchase.getSku());
        final IInAppBillingService service = mService;
        new Thread(() ->
        {
            IabResult result;
            try
            {
                int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku() + ".");
            }
            catch (RemoteException e)
            {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku() + ".");
            }
            IabResult finished = result;
            flagEndAsync();
            mHandler.post(() -> listener.onConsumeFinished(purchase, finished));
        }).start();
    }

    /**
     * Follows the continuation token page by page until the service returns none or an empty one.
     * Purchases whose signature fails are left out of the inventory rather than reported as an
     * error.
     */
    private int queryPurchases(IInAppBillingService service, Inventory inv) throws RemoteException, JSONException
    {
        String continuationToken = null;
        do
        {
            Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            int response = responseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK)
            {
                return response;
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are paired by index.
            for (int i = 0; i < data.size(); i++)
            {
                Purchase purchase = new Purchase(data.get(i), signatures.get(i));
                if (verifyPurchase(purchase))
                {
                    inv.addPurchase(purchase);
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        }
        while (!TextUtils.isEmpty(continuationToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(IInAppBillingService service, Inventory inv, List<String> skus) throws RemoteException, JSONException
    {
        // Sends the ids in batches: for example, 45 ids go as 0-19, 20-39 and 40-44, which is
        // three calls. An empty list makes no call and returns success.
        for (int i = 0; i < skus.size(); i += SKU_DETAILS_BATCH)
        {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus.subList(i, Math.min(i + SKU_DETAILS_BATCH, skus.size()))));
            Bundle details = service.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
            int response = responseCode(details);
            if (response != BILLING_RESPONSE_RESULT_OK)
            {
                return response;
            }
            for (String json : details.getStringArrayList("DETAILS_LIST"))
            {
                inv.addSkuDetails(new SkuDetails(json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private static int responseCode(Bundle b)
    {
        // An absent code counts as success. The value is read as a Number so that both Integer and
        // Long work; any other type throws ClassCastException.
        Object code = b == null ? null : b.get(RESPONSE_CODE);
        return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
    }

    // true only when the purchase's JSON carries a valid SHA1withRSA signature by the app's public key
    private boolean verifyPurchase(Purchase purchase)
    {
        try
        {
            // The key is rebuilt on each call. Malformed base64 in the key or the signature raises
            // IllegalArgumentException, which is caught below so the check returns false.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(purchase.getOriginalJson().getBytes());
            if (sig.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT)))
            {
                return true;
            }
            Log.w(TAG, "Signature does not match for " + purchase.getSku());
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            Log.w(TAG, "Purchase verification failed for " + purchase.getSku() + ": " + e);
        }
        return false;
    }
}
