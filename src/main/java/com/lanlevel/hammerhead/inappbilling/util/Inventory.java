/*
 * Holds one query's results keyed by product id, so a second entry for the same id replaces the
 * first. Insertion order is kept for listing.
 */
package com.lanlevel.hammerhead.inappbilling.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What an inventory query found: the details of the products asked for and the verified purchases owned. */
public class Inventory
{
    private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public List<SkuDetails> getSkuDetailsList()
    {
        // Returns a new list in the order the details were added, so changes to it leave the
        // inventory as it is.
        return new ArrayList<SkuDetails>(mSkuMap.values());
    }

    public boolean hasPurchase(String sku)
    {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku)
    {
        return mPurchaseMap.get(sku);
    }

    void addSkuDetails(SkuDetails details)
    {
        mSkuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase)
    {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
