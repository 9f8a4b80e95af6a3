/*
 * Fetches a list of promoted apps from a server and hands it to a listener. The constructor takes
 * the base URL from the native LoadMakSekure library, adopts the activity as listener if it
 * implements OnAdsLoadedListener, and starts loadAds at once when connected. loadAds sends a
 * one-time install report, then posts the ad request. The reply becomes AppItem objects, which go
 * into both adList and AppItem's static list and then to the listener. The install flag uses the
 * same key and file as ListAdsLoader, so only the first loader to run on a device sends the
 * report.
 */
package mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import mirirex.vampire.photo.maker.MitUtils.LoadMakSekure;
import mirirex.vampire.photo.maker.utils.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdsLoader
{
    Activity activity;
    private LoadMakSekure sekureLoader;
    /**
     * Holds the last parsed success value. It stays 0 until a reply arrives and keeps its old
     * value when a reply lacks the field.
     */
    private int successCode = 0;
    private String updateResponse = "";
    private String extraInfo = "";
    private static String installPrefKey = "install_pref";
    private String serverUrl = "";


    public interface OnAdsLoadedListener
    {
        void onAdsLoaded(ArrayList<AppItem> adList);
    }

    public OnAdsLoadedListener listener;

    private ArrayList<AppItem> adList;

    public GridAdsLoader(Activity activity)
    {
        this.activity = activity;
        sekureLoader = new LoadMakSekure(this.activity);
        serverUrl = sekureLoader.MitAdsService();
        adList = new ArrayList<AppItem>();

        // The field is still null here, so this leaves it null. Only the check below or a later
        // setListener call assigns a listener.
        setListener(listener);

        if (this.activity instanceof OnAdsLoadedListener)
            this.listener = (OnAdsLoadedListener) this.activity;

        // When offline nothing is requested, and the caller must call loadAds again later.
        if (ConnectivityReceiver.isConnected())
            loadAds();
    }

    public void setListener(OnAdsLoadedListener listener)
    {
        this.listener = listener;
    }

    public void loadAds()
    {
        // On a fresh install this returns false and the report is sent once; every later call sees
        // true and skips it.
        boolean alreadyInstalled = checkAndMarkInstall();
        if (!alreadyInstalled)
            updateDownloadCount();

        requestAds();
    }

    private boolean checkAndMarkInstall()
    {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean installed = prefs.getBoolean(installPrefKey, false);
        if (!installed)
        {
            // The flag is set before the report is sent, so a report that fails is not tried
            // again.
            prefs.edit().putBoolean(installPrefKey, true).apply();
        }
        return installed;
    }

    private void deliverAds()
    {
        // Nothing is delivered after a failure or an empty data array. A listener must be set by
        // the time a non-empty list arrives.
        boolean deliver = successCode == 1 && adList.size() > 0;

        if (deliver && adList != null)
        {
            listener.onAdsLoaded(adList);
        }
    }

    private void requestAds()
    {
        try
        {
            String url = serverUrl+"getad.php";

            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    parseAdsResponse(response);
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Errors are only logged and the listener is not called, so it cannot tell a
                    // failure from a reply still on its way.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            })
            {
                @Override
                public String getBodyContentType()
                {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("packagename", activity.getPackageName());
                    // These form fields go with the POST; this loader asks for ad type 3, and
                    // ListAdsLoader asks for 5.
                    params.put("adtype", "3");
                    return params;
                }
            };

            // The request gets the default tag, so
            // AppController.cancelPendingRequests(AppController.TAG) cancels it too.
            AppController.getInstance().addToRequestQueue(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void parseAdsResponse(final String response)
    {
        try
        {
            JSONObject jObj = new JSONObject(response);
            // A reply without success throws here, before adList is replaced, so the previous list
            // and code stay in place and may be delivered again.
            successCode = jObj.getInt("success");

            if (successCode == 1)
            {
                JSONArray adsData = jObj.getJSONArray("data");
                // Each answer starts a new list, so a second loadAds does not repeat the items.
                adList = new ArrayList<AppItem>();
                for (int i = 0; i < adsData.length(); i++)
                {
                    JSONObject item = adsData.getJSONObject(i);
                    // A missing field throws and ends the loop, but the items added before it stay
                    // in adList and are still delivered.
                    String appName = item.getString("app_name");
                    String packageName = item.getString("package_name");
                    String appIcon = item.getString("app_icon");

                    AppItem aItem = new AppItem();
                    aItem.setAppName(appName);
                    aItem.setPackageName(packageName);
                    aItem.setAppIcon(appIcon);
                    // The shared AppItem list is pointed at this same list on every item.
                    adList.add(aItem);
                    AppItem.setItems(adList);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        deliverAds();
    }


    private void updateDownloadCount()
    {
        try
        {
            String url = serverUrl+"updatedownloadcount.php";
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
            {

                @Override
                public void onResponse(String response)
                {
                    // The reply is only stored, and a failed report is dropped without notice.
                    updateResponse = response;
                }
            }, new Response.ErrorListener()
            {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            })
            {
                @Override
                public String getBodyContentType()
                {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("packagename", activity.getPackageName());
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
