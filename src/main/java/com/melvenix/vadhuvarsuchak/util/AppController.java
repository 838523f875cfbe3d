package com.melvenix.vadhuvarsuchak.util;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import app.config.MasterDbHelper;
import app.util.BitmapMemoryCache;

/**
 * The Application class. It keeps the one instance that the screens use as a Context, opens the
 * local candidate database before any screen reads it, and holds the Volley queue and the image
 * loader that every list and profile screen shares.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // The constructor stores this context in MasterDbHelper.appContext, which initialize2
        // needs. getWritableDb() then opens through this helper.
        MasterDbHelper.initialize2(new MasterDbHelper(this));
        // On the first run this copies the bundled masterdb asset into place and starts a sync.
        MasterDbHelper.getInstance().copyDatabaseFromAssets();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Bitmaps are kept in memory by BitmapMemoryCache, so a photo shown in a list is not fetched
     * again for the profile screen.
     */
    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new BitmapMemoryCache());
        }
        return mImageLoader;
    }
}
