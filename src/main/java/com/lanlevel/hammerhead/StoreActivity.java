/*
 * Runs Google Play in-app billing inside an SDL activity. The static helper and singleton, set in
 * onCreate, serve the static entry points. queryPurchases starts an inventory query whose listener
 * sends SKU details to native code once. It then consumes any owned listed product. A finished
 * purchase takes the same consume path, and a successful consume passes the receipt to native
 * code. onCreate must run before purchaseItem or queryPurchases, because both dereference mHelper.
 */
package com.lanlevel.hammerhead;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanlevel.hammerhead.inappbilling.util.IabHelper;
import com.lanlevel.hammerhead.inappbilling.util.IabResult;
import com.lanlevel.hammerhead.inappbilling.util.Inventory;
import com.lanlevel.hammerhead.inappbilling.util.Purchase;
import com.lanlevel.hammerhead.inappbilling.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.SDLActivity;

public class StoreActivity extends SDLActivity
{
    /**
     * This is the request code for launchPurchaseFlow. The helper matches it when onActivityResult
     * forwards the result.
     */
    static final int RC_REQUEST = 10001;
    /**
     * The activity that purchaseItem passes to launchPurchaseFlow. It is set only in onCreate.
     */
    static private StoreActivity mSingleton;

    /**
     * Holds the ids from the latest queryPurchases call. The inventory listener reads this same
     * list when the query finishes, so a newer query changes which ids get checked.
     */
    static private List<String> m_productIds = new ArrayList<String>();
    /**
     * Created in onCreate, then disposed and set to null in onDestroy. Static callers reach it
     * through this field.
     */
    static private IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        Log.v("Store", "Store onCreate called.");

        mSingleton = this;

        // init runs before the key is read.
        StoreConfig.init();

        // compute your public key and store it in base64EncodedPublicKey
        String base64EncodedPublicKey = StoreConfig.GOOGLE_PLAY_KEY;
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Setup completes asynchronously. Its result is only logged and not stored.
        mHelper.startSetup( new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished( IabResult result )
            {
                if ( !result.isSuccess() )
                {
                    Log.d( "StoreActivity", "Problem setting up In-app Billing: " + result );
                }
                else
                {
                    Log.v("Store", "Setup successful.");
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if ( mHelper != null )
        {
            mHelper.dispose();
        }
        mHelper = null;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Every activity result goes to the helper so it can finish a purchase flow started with
        // RC_REQUEST.
        mHelper.handleActivityResult( requestCode, resultCode, data );
    }

    static boolean verifyDeveloperPayload( Purchase p )
    {
        String payload = p.getDeveloperPayload();
        Log.v("Store", "Payload Verified: " + payload );
        return true;
    }

    public native static void nativeOnPurchaseFinished( String _originalJson, String _signature, String _orderId );
    public native static void nativeOnSkuDetails( String _skuDetails );
    /**
     * Native code decides here whether a purchase may be consumed. When it returns false, the
     * purchase stays owned.
     */
    public native static boolean nativeOnConfirmSocialServer();

    public static void purchaseItem( String _itemId )
    {
        if ( mHelper != null )
        {
            // flagEndAsync clears the helper's in-progress marker, so the following launch is not
            // refused while an earlier async operation is still marked as running.
            mHelper.flagEndAsync();
        }

        Log.v("Store", "Buying Item! - " + _itemId);
        // An empty developer payload is passed to the purchase flow.
        mHelper.launchPurchaseFlow( mSingleton, _itemId, RC_REQUEST, mPurchaseFinishedListener, "" );
    }

    /**
     * Static, so SKU details go to native code at most once per process. Later queries with a
     * different product list skip that step.
     */
    static private boolean mSkudetalsQueried = false;

    static public void queryPurchases( String _productListJson )
    {
        Log.v( "Store", "Querying Purchases." );

        try
        {
            Log.v( "Store", "Json: " + _productListJson );
            // Expects a JSON array of strings, such as ["gems_10","gems_50"]. Malformed JSON
            // throws here, before the clear, and leaves the previous list intact.
            JSONArray json = new JSONArray( _productListJson );

            m_productIds.clear();

            for (int i = 0; i < json.length(); i++)
            {
                m_productIds.add( json.getString( i ));
            }

            try
            {
                // Passing true asks for SKU details along with owned purchases. The results arrive
                // in mInventoryQueryListener.
                mHelper.queryInventoryAsync(true, m_productIds, mInventoryQueryListener);
            }
            catch ( Exception e )
            {
                // Any exception from starting the query is logged and swallowed, so no listener
                // call follows.
                Log.v("Store", "exception e= " + e.toString() );
            }
        }
        catch ( JSONException e )
        {
            Log.v( "Store", "Query Purchases - FAILED: " + _productListJson + " " + e.toString() );
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    static private IabHelper.QueryInventoryFinishedListener mInventoryQueryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished( IabResult result, Inventory inventory)
        {
            Log.v("Store", "Query inventory finished." );
            if (!result.isFailure())
            {
                Log.v("Store", "Query inventory was successful." );

                List<SkuDetails> skuDetailsList = inventory.getSkuDetailsList();

                Log.v("Store", "Sku details count = " + skuDetailsList.size() );

                if ( !mSkudetalsQueried )
                {
                    JSONArray jsonArray = new JSONArray();
                    for ( SkuDetails details: skuDetailsList )
                    {
                        try
                        {
                            // A SKU whose JSON fails to parse is left out, and the rest of the
                            // array is still sent.
                            jsonArray.put(new JSONObject(details.getJson()));
                        }
                        catch ( JSONException e )
                        {
                            e.printStackTrace();
                        }
                    }

                    Log.v("Store", "Sku list json = " + jsonArray.toString() );

                    nativeOnSkuDetails( jsonArray.toString() );

                    mSkudetalsQueried = true;
                }

                // Only ids from the latest query are checked. An owned product left unconsumed,
                // because the server was not confirmed, shows up again on the next query.
                for ( int i = 0; i < m_productIds.size(); ++i )
                {
                    String productId = m_productIds.get( i );
                    if ( inventory.hasPurchase( productId ))
                    {
                        Log.v("Store", "Query found unconsumed product id: " + productId );
                        Purchase purchase = inventory.getPurchase( productId );
                        if ( nativeOnConfirmSocialServer() )
                        {
                            Log.v("Store", "Social Server connected" );

                            if ( mHelper != null )
                            {
                                mHelper.flagEndAsync();
                            }

                            // When consumption ends, mConsumeFinishedListener decides whether
                            // native code is told of the purchase.
                            mHelper.consumeAsync( purchase, mConsumeFinishedListener );
                        }
                        else
                        {
                            Log.v( "Store", "Social Server not connected" );
                        }
                    }
                }
            }
            else
            {
                Log.v("Store", "Failed to query inventory: " + result );
            }
        }
    };

    // Callback for when a purchase is finished
    static private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished( IabResult result, final Purchase purchase )
        {
            Log.v( "Store", "Purchase finished: " + result + ", purchase: " + purchase );

            if ( result.isFailure() )
            {
                Log.v("Store", "Error purchasing: " + result );
                return;
            }
            else if ( !verifyDeveloperPayload( purchase ))
            {
                Log.v("Store", "Error purchasing. Authenticity verification failed." );
                return;
            }

            Log.v("Store", "Purchase successful.");

            // A new purchase follows the same rule as one found in inventory. It is consumed only
            // after native code confirms the social server.
            if ( nativeOnConfirmSocialServer() )
            {
                Log.v("Store", "Social Server connected" );

                if ( mHelper != null )
                {
                    mHelper.flagEndAsync();
                }

                mHelper.consumeAsync( purchase, mConsumeFinishedListener );
            }
            else
            {
                Log.v( "Store", "Social Server not connected" );
            }
        }
    };

    // Called when consumption is complete
    static private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        public void onConsumeFinished( Purchase purchase, IabResult result )
        {
            Log.v( "Store", "Consumption finished. Purchase: " + purchase + ", result: " + result );

            if ( result.isSuccess() )
            {
                Log.v( "Store", "Consumption successful. Provisioning." );

                // Native code gets the original JSON, signature and order id only after
                // consumption succeeds. A failed consume therefore never reaches provisioning.
                nativeOnPurchaseFinished( purchase.getOriginalJson().toString(), purchase.getSignature().toString(), purchase.getOrderId() );  // send success + receipt info
            }
            else
            {
                // handle error
                Log.v("Store", "Error while consuming: " + result );
            }

            Log.v("Store", "End consumption flow.");
        }
    };
}
