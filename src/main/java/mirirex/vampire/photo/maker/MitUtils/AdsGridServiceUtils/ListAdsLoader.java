/*
 * Works like GridAdsLoader but for list ads. It posts ad type 5 to getad.php under the base URL
 * from the native library, turns a success reply into AppItem objects and passes them to an
 * OnAdsLoadedListener. Construction adopts the activity as listener if it implements this class's
 * own interface, which is a separate type from GridAdsLoader's, and then starts the load when
 * connected. The install report shares its preference key with GridAdsLoader. Each parsed batch
 * becomes AppItem's static list, so the last loader to parse a non-empty reply decides what that
 * list holds.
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

public class ListAdsLoader {
    Activity activity;
    private LoadMakSekure sekureLoader;
    /**
     * Holds the last parsed success value: 0 before any reply, unchanged when a reply lacks the
     * field.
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


    public ListAdsLoader(Activity activity)
    {
        this.activity = activity;
        sekureLoader = new LoadMakSekure(this.activity);
        serverUrl = sekureLoader.MitAdsService();
        adList = new ArrayList<AppItem>();

        // The listener field is still null here, so this call leaves it null. A listener comes
        // only from the instanceof check below or from a later setListener call.
        setListener(listener);

        if (this.activity instanceof OnAdsLoadedListener)
            this.listener = (OnAdsLoadedListener) this.activity;

        // Nothing is fetched while offline, and a later loadAds call has to start it.
        if (ConnectivityReceiver.isConnected())
            loadAds();
    }

    public void setListener(OnAdsLoadedListener listener)
    {
        this.listener = listener;
    }

    public void loadAds()
    {
        // Returns the stored flag and sets it if missing. On a fresh install the first call sends
        // the report and later calls skip it.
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
            // Marking happens before the report request, so a lost report is never resent.
            prefs.edit().putBoolean(installPrefKey, true).apply();
        }
        return installed;
    }

    private void deliverAds()
    {
        // Requires success code 1 and at least one item. When both hold, a null listener throws.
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

                    // Shares its log tag with GridAdsLoader; the MitListAds prefix tells the two
                    // apart. The listener hears nothing on error.
                    Log.e("Error Grid Ads", " MitListAds:: "+" ==>" + error.getMessage());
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
                    // Only the ad type differs from GridAdsLoader's request: 5 here, 3 there.
                    params.put("adtype", "5");
                    return params;
                }
            };

            // The request uses the default tag and can be cancelled with AppController.TAG.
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
            // When this field is missing, the exception skips the list reset, so the previous
            // adList and code remain for deliverAds.
            successCode = jObj.getInt("success");

            if (successCode == 1)
            {
                JSONArray adsData = jObj.getJSONArray("data");
                // Each answer starts a new list, so a second loadAds does not repeat the items.
                adList = new ArrayList<AppItem>();
                for (int i = 0; i < adsData.length(); i++)
                {
                    JSONObject item = adsData.getJSONObject(i);
                    // If any entry lacks a field, parsing stops there and the entries before it
                    // are still delivered.
                    String appName = item.getString("app_name");
                    String packageName = item.getString("package_name");
                    String appIcon = item.getString("app_icon");

                    AppItem aItem = new AppItem();
                    aItem.setAppName(appName);
                    aItem.setPackageName(packageName);
                    aItem.setAppIcon(appIcon);
                    // The shared AppItem list is replaced with this list, overriding whatever
                    // GridAdsLoader set.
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
                    // The report's reply is stored and its errors are ignored.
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
