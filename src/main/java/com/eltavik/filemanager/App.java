/*
 * Runs once at process start, before any activity: it keeps the Application in a static field for
 * getInstance, then sets up the LoadSir states and the FileManager the screens use.
 */
package com.eltavik.filemanager;

import android.app.Application;

import com.kingja.loadsir.core.LoadSir;
import com.eltavik.filemanager.callback.EmptyCallback;
import com.eltavik.filemanager.callback.ErrorCallback;
import com.eltavik.filemanager.callback.LoadingCallback;
import com.eltavik.filemanager.utils.FileManager;

/**
 * Sets up what every screen shares: the LoadSir states of the lists and the media store queries.
 */
public class App extends Application {

    private static App instance;

    /**
     * Returns null if called before onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registers the three states once for the whole app; with LoadingCallback as the default,
        // a view registered with LoadSir starts out loading.
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
        FileManager.getInstance(this);
    }
}
