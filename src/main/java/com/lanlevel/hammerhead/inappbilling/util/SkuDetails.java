package com.lanlevel.hammerhead.inappbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details as the billing service gives them (JSON). */
public class SkuDetails
{
    private final String mSku;
    private final String mJson;

    SkuDetails(String json) throws JSONException
    {
        mSku = new JSONObject(json).getString("productId");
        mJson = json;
    }

    String getSku()
    {
        return mSku;
    }

    public String getJson()
    {
        return mJson;
    }
}
