/*
 * Application that, in onCreate, stores itself as the static instance and initialises xUtils and
 * the image loader with the loader's default configuration. getInstance returns null until
 * onCreate has run.
 */
package com.telrivio.library.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * Sets up xUtils and the image loader, which every screen and adapter uses.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Display width in pixels, read from the resources' display metrics.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
