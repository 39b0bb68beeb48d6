/*
 * Sets up process-wide services when the app starts. These are an uncaught-exception handler
 * wrapping the previous one, the MoEngage SDK with a push click listener, and a FullStory callback
 * that saves the session URL in AppSession. It also observes the whole process lifecycle, so
 * foreground and background transitions reach the two annotated methods.
 */
package com.bratedex.eyecare.util;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.fullstory.FS;
import com.fullstory.instrumentation.InstrumentInjector;
import com.moengage.core.MoEngage;
import com.moengage.pushbase.MoEPushHelper;

import app.api.AppSession;
import app.api.CrashHandler;

import app.push.PushClickListener;


public class ArchLifecycleApp extends Application implements LifecycleObserver
{

    public static final int DEFAULT_VALUE= 0 ;

    @Override
    public final void onCreate()
    {
        super.onCreate();

        // Registering with ProcessLifecycleOwner makes ON_START and ON_STOP fire for the app as a
        // whole rather than for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The current default handler is read before being replaced, so CrashHandler is
        // constructed with the previous handler.
        Thread.UncaughtExceptionHandler mExceptionHandler = InstrumentInjector.getDefaultUncaughtExceptionHandler();
        InstrumentInjector.setDefaultUncaughtExceptionHandler(new CrashHandler(this, mExceptionHandler));

        // MoEngage (default instance) with the app id; notification taps go to PushClickListener.
        MoEngage.initialise(this, "YOUR_MOENGAGE_APP_ID");
        PushClickListener mPushClickHandler = new PushClickListener();
        MoEPushHelper.getInstance().registerMessageListener(mPushClickHandler);
        // Runs when FullStory reports a ready session and stores its current session URL through
        // AppSession.
        FS.setReadyListener(sessionData -> AppSession.getInstance(this).setFullStorySessionUrl(sessionData.getCurrentSessionURL()));
    }

    @Override
    public void attachBaseContext(Context base) {
        // InstrumentInjector is given the base context before super attaches it to this
        // Application.
        InstrumentInjector.init(this, base);
        super.attachBaseContext(base);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded()
    {
        AppSession.getInstance(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded()
    {
        AppSession.getInstance(this);
    }
}
