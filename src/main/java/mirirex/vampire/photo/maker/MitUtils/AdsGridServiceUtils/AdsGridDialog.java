/*
 * Shows a non-cancelable exit dialog with back, quit and more-apps buttons, and fills its list
 * with promoted apps from a server when the device is online. show() builds the dialog, sets
 * adsList and resets ads, then startAdFlow queues an optional download-count POST and an ads POST
 * on AppController's Volley queue. The ads reply arrives later in parseAdsResponse, which writes
 * successCode and ads. showAdsList then reads both fields and binds adsList, so these fields are
 * only meaningful after show() has run. The server base URL comes from LoadMakSekure in the
 * constructor.
 */
package mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import mirirex.vampire.photo.maker.MitUtils.AppLauncher;
import mirirex.vampire.photo.maker.MitUtils.LoadMakSekure;
import mirirex.vampire.photo.maker.R;
import mirirex.vampire.photo.maker.utils.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsGridDialog {

    /**
     * Key of a boolean flag kept in the private SharedPreferences file named after the package;
     * isFirstLaunch reads it and sets it.
     */
    private static String installPrefKey = "install_pref";

    private Activity activity;
    private String placeholder = "";
    private String baseUrl = "";

    /**
     * Copied from the "success" field of the ads reply; showAdsList binds the list only when it
     * equals 1. It keeps its old value if parsing throws before that field is read.
     */
    private int successCode = 0;

    /**
     * Raw body of the download-count reply, written in that request's listener.
     */
    private String downloadResponse = "";

    /**
     * Set in show(), so it is null until then; showAdsList checks for that.
     */
    private ListView adsList;
    /**
     * Recreated empty in each show(), filled by parseAdsResponse and indexed by row position in
     * the item click handler.
     */
    private ArrayList<AppItem> ads;
    private LoadMakSekure secureLoader;

    /**
     * Here we are defining the class and passing activity, since we are
     * going to use it throughout
     */
    public AdsGridDialog(Activity activity) {
        this.activity = activity;
        secureLoader = new LoadMakSekure(this.activity);
        // Request paths such as "getad.php" are appended to this value with no separator, so it
        // must already end where a file name can follow.
        baseUrl = secureLoader.MitAdsService();
    }


    /**
     * Shows the exit dialog together with a list of promoted apps
     */
    public void show() {

        final Dialog dialog = new Dialog(activity);
        // Android needs window features requested before setContentView adds content, so this call
        // has to stay ahead of it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                                       // APPLY AND NO TITLE DIALOG (Design)

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.layout_onbackdialog, null);
        // layout of the dialog is assigned

        final Button backBtn = view.findViewById(R.id.btn_no_backadsdialog);
        final Button okBtn = view.findViewById(R.id.btn_yes_backadsdialog);
        final Button adsMoreBtn = view.findViewById(R.id.btn_more_backadsdialog);
        adsList = view.findViewById(R.id.list_adsview_backdialog);
        dialog.setContentView(view);

        // With both flags off, neither the back key nor a touch outside closes the dialog, so it
        // only closes through the three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // customized width and height
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        assert window != null;
        // Starts from the shown window's own attributes so that only width and height change: full
        // screen width, and height fitted to the content.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // A fresh list for each show() keeps ads from an earlier show from being listed twice.
        ads = new ArrayList<>();

        // check if there's internet
        if (ConnectivityReceiver.isConnected()) {
            // Offline, no request is sent and the list is never given an adapter.
            startAdFlow();
        }

        // if no clicked then cancel the dialog
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only the dialog; the activity stays open.
                dialog.dismiss();
            }
        });

        // if yes clicked then finish the dialog and activity
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before finish() so it does not stay attached to a
                // finishing activity.
                activity.finish();
            }
        });

        // if more apps clicked
        adsMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppLauncher.showMoreApps(activity);
            }
        });
    }



    /**
     * This is the introductory method for getting the ads to
     * communicate with server
     */
    private void startAdFlow() {
        // The count is sent only when isFirstLaunch() returns true, meaning the flag was already
        // stored. Trace: first call reads false, stores true and returns false, so no update; the
        // next call reads true and sends it.
        if (!isFirstLaunch()) {
            updateDownloadCount();
        }
        // Ads are requested on every online show(), whatever the flag says.
        fetchAds();
    }

    /**
     * Returns whether the install flag was already stored,
     * storing it if it was not.
     */
    private boolean isFirstLaunch() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Reads false when the key has never been written.
        boolean isFirstLaunch = sharedPreferences.getBoolean(installPrefKey, false);
        if (!isFirstLaunch) {
            // apply() writes to disk in the background, but the in-memory value changes at once,
            // so a later read in this process already sees true.
            sharedPreferences.edit().putBoolean(installPrefKey, true).apply();
        }
        // Returns the value read before the write, not the one just stored.
        return isFirstLaunch;
    }

    /**
     * Starting the ad flow to fetch ads
     */
    private void fetchAds()
    {
        try {
            String requestUrl = baseUrl + "getad.php";
            // Volley delivers both listeners on the main thread, so parseAdsResponse can touch
            // views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Parsing the response
                    parseAdsResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the error is only logged; showAdsList is not reached, so the list
                    // stays unbound.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    // The form body carries the app's package name and the fixed adtype value "4".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("packagename", activity.getPackageName());
                    map.put("adtype", "4");
                    return map;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetching the response and parsing the data to
     * fill up the list view for ads
     *
     * @param response contains ads data
     */
    private void parseAdsResponse(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // getInt throws JSONException when "success" is missing or not a number. That is
            // caught below, and no items are added.
            successCode = jsonObject.getInt("success");
            if (successCode == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each entry must have all three string fields. A missing one throws, which ends
                // the loop and keeps only the entries already added.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ad = jsonArray.getJSONObject(i);
                    String app_name = ad.getString("app_name");
                    String package_name = ad.getString("package_name");
                    String app_icon = ad.getString("app_icon");

                    AppItem ai = new AppItem();
                    ai.setAppName(app_name);
                    ai.setPackageName(package_name);
                    ai.setAppIcon(app_icon);
                    ads.add(ai);
                    // Hands the same growing list to AppItem on every pass, so after the loop it
                    // holds every parsed item.
                    AppItem.setItems(ads);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a parse error too; showAdsList's check decides whether anything appears.
        showAdsList();
    }

    /**
     * setting the list view to the list of ads if the request succeeded
     * and the list is not empty
     */
    private void showAdsList() {

        // Example: success 1 with an empty "data" array gives size 0, so nothing is shown; success
        // 0 shows nothing whatever the list holds.
        boolean canProceed = (successCode == 1 && ads.size() > 0);

        if (canProceed) {
            if (adsList != null) {
                adsList.setVisibility(View.VISIBLE);

                GridAdsAdapter gridAdsAdapter = new GridAdsAdapter(activity, R.layout.ads_listitem_backdialog, ads);
                adsList.setAdapter(gridAdsAdapter);

                adsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // Row position i indexes ads directly because the adapter was built on
                        // this same list.
                        String packageName = ads.get(i).getPackageName();
                        AppLauncher.openAppPage(activity, packageName);
                    }
                });
            }
        }
    }

    /**
     * Updating the download count on the server and keeping
     * its response
     */
    private void updateDownloadCount() {
        try {
            String requestUrl = baseUrl + "updatedownloadcount.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The failure listener below is empty, so a failed count update leaves no
                    // trace.
                    downloadResponse = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    // Unlike the ads request, only the package name is sent.
                    map.put("packagename", activity.getPackageName());
                    return map;
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
