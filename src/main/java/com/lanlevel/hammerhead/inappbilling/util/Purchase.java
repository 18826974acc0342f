/*
 * Parses the purchase JSON that the billing service returns and keeps the raw string and its
 * signature for verification. Construction throws JSONException when the string is not a JSON
 * object.
 */
package com.lanlevel.hammerhead.inappbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the billing service gives it: its JSON and the store's signature of that JSON. */
public class Purchase
{
    private final String mOrderId;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String jsonPurchaseInfo, String signature) throws JSONException
    {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string for a missing key, so these getters return empty strings
        // rather than null.
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
        // Kept unchanged because the signature check runs over these exact bytes.
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getOrderId()
    {
        return mOrderId;
    }

    public String getSku()
    {
        return mSku;
    }

    public String getDeveloperPayload()
    {
        return mDeveloperPayload;
    }

    public String getToken()
    {
        return mToken;
    }

    public String getOriginalJson()
    {
        return mOriginalJson;
    }

    public String getSignature()
    {
        return mSignature;
    }

    @Override
    public String toString()
    {
        return "Purchase: " + mOriginalJson;
    }
}
