// Stand-in for the store's billing service: it sells nothing, so it answers unpaid. Every product asked for is
// listed, no purchase is held unless a test records one, and a buy request is refused (BILLING_UNAVAILABLE).
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInBillingService extends IInAppBillingService.Stub {

    private final ArrayList<String> purchases = new ArrayList<String>();

    /** The developer payload of the last buy request. */
    public String lastDeveloperPayload;

    /** Records a purchase as the store would after a completed sale; only a test calls this. */
    public void recordPurchase(String packageName, String productId, String developerPayload) throws JSONException {
        purchases.add(new JSONObject().put("packageName", packageName).put("productId", productId)
                .put("purchaseState", 0).put("developerPayload", developerPayload).toString());
    }

    @Override
    public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases));
        return result;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                        .put("description", sku).put("price", "-").toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        lastDeveloperPayload = developerPayload;
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 3);
        return result;
    }
}
