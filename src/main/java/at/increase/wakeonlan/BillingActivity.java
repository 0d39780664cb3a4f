/*
 * A screen for in-app upgrades that depends on OverviewActivity's static billing service. Without
 * a connection it swaps in an error view. Otherwise it wires one adapter for bought upgrades and
 * one for offered upgrades and hands both to a background loader thread. getAvailableProducts
 * turns the service's product details into ListItem rows, and onActivityResult reports the outcome
 * of the purchase flow with request code 4711 and then closes the screen.
 */
package at.increase.wakeonlan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import at.increase.wakeonlan.model.ListItem;
import at.increase.wakeonlan.network.ListItemAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class BillingActivity
  extends Activity
{
  String openedAt = new Date().toString();
  
  /**
   * Returns an empty list when the service is missing, when the call throws RemoteException, or
   * when the response code is not zero.
   */
  final ArrayList getAvailableProducts()
  {
    ArrayList<String> productIds = new ArrayList<String>();
    productIds.add("pro");
    Bundle query = new Bundle();
    query.putStringArrayList("ITEM_ID_LIST", productIds);
    ArrayList products = new ArrayList();
    if (OverviewActivity.billingService != null) {
      try
      {
        // The arguments are billing API version 3, this package, the "inapp" item type and a query
        // limited to the "pro" id.
        Bundle details = OverviewActivity.billingService.getSkuDetails(3, getPackageName(), "inapp", query);
        if (details.getInt("RESPONSE_CODE") == 0)
        {
          for (String json : details.getStringArrayList("DETAILS_LIST"))
          {
            // Each entry is parsed on its own, so a malformed one is logged and skipped while the
            // rest still load.
            try
            {
              JSONObject jsonObject = new JSONObject(json);
              String title = jsonObject.getString("title");
              String productId = jsonObject.getString("productId");
              String price = jsonObject.getString("price");
              String description = jsonObject.getString("description");
              products.add(new ListItem(productId, title, description, price));
            }
            catch (Exception e)
            {
              Log.e("WakeOnLan", "Exception: " + e.getMessage());
            }
          }
        }
      }
      catch (RemoteException e)
      {
        Log.e("WakeOnLan", "Exception: " + e.getMessage());
      }
    }
    return products;
  }
  
  static ArrayList getPurchasedProducts(BillingActivity activity)
  {
    return com.google.android.gms.ads.a.a.d(activity);
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results with any other request code go to the superclass untouched.
    if (requestCode == 4711)
    {
      data.getIntExtra("RESPONSE_CODE", 0);
      String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
      data.getStringExtra("INAPP_DATA_SIGNATURE");
      // -1 is Activity.RESULT_OK; any other result, including a cancel, is reported as a failed
      // purchase.
      if (resultCode == -1)
      {
        try
        {
          String productId = new JSONObject(purchaseData).getString("productId");
          Log.d("WakeOnLan", productId + " successfully bought.");
          Toast.makeText(this, getResources().getString(R.string.billing_success), 10000).show();
        }
        catch (Exception e)
        {
          Toast.makeText(this, getResources().getString(R.string.billing_failed), 10000).show();
          Log.e("WakeOnLan", "Failed to parse purchase data.");
        }
      }
      else
      {
        Toast.makeText(this, getResources().getString(R.string.billing_failed), 10000).show();
        Log.e("WakeOnLan", "Failed to buy product.");
      }
      // The screen closes after both success and failure.
      finish();
      com.google.android.gms.ads.a.a.c(this).a(true);
    }
    else
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.billing);
    if (OverviewActivity.billingService == null)
    {
      findViewById(R.id.normalView).setVisibility(View.GONE);
      findViewById(R.id.errorView).setVisibility(View.VISIBLE);
    }
    else
    {
      ListItemAdapter purchasedAdapter = new ListItemAdapter(this);
      ((ListView)findViewById(R.id.purchasedUpgradesList)).setAdapter(purchasedAdapter);
      ListItemAdapter availableAdapter = new ListItemAdapter(this);
      ListView availableList = (ListView)findViewById(R.id.availableUpgradesList);
      availableList.setAdapter(availableAdapter);
      availableList.setOnItemClickListener(new BillingItemClickListener(this));
      // Loading runs on its own thread, so the loader's work does not hold up the UI thread.
      Thread loaderThread = new Thread(new BillingLoadRunnable(this, purchasedAdapter, availableAdapter));
      loaderThread.setName("bmp");
      loaderThread.start();
    }
  }
}
