package mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.toolbox.k;
import com.android.volley.toolbox.t;

/**
 * instance is set only in onCreate, so getInstance() returns null unless this class is the running
 * application.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private o requestQueue;
    private k imageLoader;

    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Built on first use from the application context, so it holds no activity.
     */
    public o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = t.a(getApplicationContext());
        }
        return requestQueue;
    }

    public k getImageLoader() {
        // Called first so requestQueue is non-null before it is passed to the constructor below.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new k(requestQueue,new BitmapLruCache());
        }
        return imageLoader;
    }

    public <T> void addToRequestQueue(n<T> req, String tag) {
        // set the default tag if tag is empty
        req.a((Object) (TextUtils.isEmpty(tag) ? TAG : tag));
        getRequestQueue().a(req);
    }

    public <T> void addToRequestQueue(n<T> req) {
        req.a((Object) TAG);
        getRequestQueue().a(req);
    }

    /**
     * Does nothing if no request has been queued yet.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.a(tag);
        }
    }
}
