/*
 * The shared Volley queue is built lazily on first use, and the image loader sits on that same
 * queue. Its URL rewriter reads the base property each time a request goes out, so a test can
 * repoint the app between requests without rebuilding the queue. getInstance only works after
 * onCreate has run, because that is where the static instance is set.
 */
package com.dorvador.android.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: holds the one Volley request queue, its image loader and the analytics
 * trackers. When the system property dorvador.api.base is set (for example
 * http://127.0.0.1:8089), every request's scheme and host are replaced by it.
 */
public class AppController extends Application {

    /**
     * This is the default tag that addToRequestQueue gives a request that arrives without one, so
     * cancelAll(TAG) reaches every untagged request.
     */
    public static final String TAG = AppController.class.getSimpleName();
    public static final String API_BASE_PROPERTY = "dorvador.api.base";

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * This field is set in onCreate; before the system creates the application, getInstance
     * returns null.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The queue is created once and then reused, so each later caller, including
            // getImageLoader and JsonService, shares its cache and network threads.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String base = System.getProperty(API_BASE_PROPERTY);
                    if (base == null || base.isEmpty()) {
                        return originalUrl;
                    }
                    int path = originalUrl.indexOf('/', originalUrl.indexOf("://") + 3);
                    return base + (path < 0 ? "" : originalUrl.substring(path));
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // a tag the caller set, such as its screen, stays, so that cancelAll(tag) finds it
        if (req.getTag() == null) {
            req.setTag(TAG);
        }
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // Because sizeOf is not overridden, LruCache counts entries, so 50 bitmaps are
                // kept no matter their size, and the least recently used one is evicted first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(50);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        // A tracker is created the first time its name is asked for, and the same instance is
        // returned after that; the method is synchronized, so concurrent first calls do not make
        // two.
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new Tracker());
        }
        return mTrackers.get(trackerId);
    }
}
