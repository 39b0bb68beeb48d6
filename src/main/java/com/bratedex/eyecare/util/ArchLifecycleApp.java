package com.bratedex.eyecare.util;

import app.batch.q_2;

import android.app.Application;
import android.content.Context;

import androidx.emoji2.text.n_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.fullstory.FS;
import com.fullstory.instrumentation.InstrumentInjector;
import com.moengage.core.MoEngage;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.launcher.SplashScreen;

import app.api.AppConstants;
import app.api.AppSession;
import app.api.CrashHandler;

import f3.p;

import gb.a_2;

import java.util.HashSet;
import java.util.Set;

import app.splitinstall.y0_2;

import app.push.PushClickListener;

import sa.c_2;
import sa.e_2;
import sa.h_2;
import sa.j_2;

import ub.b_2;

import pushbase.helper.d_2;

public class ArchLifecycleApp extends Application implements LifecycleObserver
{

    public static final int DEFAULT_VALUE= 0 ;

    @Override
    public final void onCreate()
    {
        super.onCreate();

        // Lets onAppForegrounded and onAppBackgrounded fire for the whole process. ON_START comes
        // when the first activity starts and ON_STOP after the last one stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The current default handler is read before it is replaced and is passed into
        // CrashHandler. Swapping these two lines would lose the previous handler.
        Thread.UncaughtExceptionHandler mExceptionHandler = InstrumentInjector.getDefaultUncaughtExceptionHandler();
        InstrumentInjector.setDefaultUncaughtExceptionHandler(new CrashHandler(this, mExceptionHandler));

        Set<Class<?>> moduleActivityNames = new HashSet<>();
        moduleActivityNames.add(SplashScreen.class);
        String appId = AppConstants.adminTokenUrl;
        a_2 sdkConfigBuilder = new a_2();
        sdkConfigBuilder.e = new h_2(5, false);
        sdkConfigBuilder.d.b = new j_2(R.mipmap.ic_launcher, R.mipmap.ic_launcher, -1, true);
        sdkConfigBuilder.d.d = new c_2(false);
        sdkConfigBuilder.h = new e_2(moduleActivityNames);
        sdkConfigBuilder.b = 3;

        q_2 moEngage = MoEngage.a;
        // The whole setup block runs while holding moEngage.b.
        synchronized (moEngage.b) {
            Context applicationContext = getApplicationContext();
            // true when the app is built as debuggable
            y0_2.c = (applicationContext.getApplicationInfo().flags & 2) != 0;
            if (cg.h_2.B("YOUR_MOENGAGE_APP_ID")) {
                throw new IllegalStateException("App-Id is empty, SDK cannot be initialised.");
            }
            if (cg.h_2.B("YOUR_MOENGAGE_APP_ID")) {
                throw new IllegalStateException("App-id cannot be blank.");
            }
            String instanceAppId;
            // Debuggable builds register with "_DEBUG" appended to the id; other builds use it
            // unchanged.
            if (y0_2.c) {
                instanceAppId = "YOUR_MOENGAGE_APP_ID" + "_DEBUG";
            } else {
                instanceAppId = "YOUR_MOENGAGE_APP_ID";
            }
            sdkConfigBuilder.a_4 = instanceAppId;
            p appMeta = new p("YOUR_MOENGAGE_APP_ID");
            ub.a_2 sdkState = b_2.a();
            lb.l_2 sdkInstance = new lb.l_2(appMeta, sdkConfigBuilder, sdkState);
            if (!ta.l_2.a.a(sdkInstance)) {
                k4.e_2 logger = kb.f.d;
                k4.e_2.j(0, new gb.b_2(moEngage, sdkInstance, 0), 3);
            } else {
                ta.h_2.a.d(sdkInstance).c(this);
                hb.k_2 lifecycleHandler = hb.k_2.a;
                hb.k_2.f(this);
                y2.f taskHandler = sdkInstance.e;
                n_2 loadConfigTask = new n_2(moEngage, applicationContext, sdkInstance, 9);
                taskHandler.l(new db.c_2("LOAD_CONFIGURATION_FROM_DISK", true, loadConfigTask));
                // A Throwable from any of these three calls goes to sdkInstance.d.a instead of
                // escaping onCreate and stopping app startup.
                try {
                    kb.f.c(sdkInstance.d, 3, new gb.c_2(moEngage, 0), 2);
                    kb.f.c(sdkInstance.d, 3, new gb.b_2(moEngage, sdkInstance, 1), 2);
                    kb.f.c(sdkInstance.d, 3, new gb.c_2(moEngage, 1), 2);
                } catch (Throwable t) {
                    sdkInstance.d.a(1, t, new gb.c_2(moEngage, 2));
                }
            }
        }

        xd.b_2 pushHelper = xd.b_2.a.m();
        PushClickListener mPushClickHandler = new PushClickListener();
        ta.l_2 instanceManager = ta.l_2.a;
        lb.l_2 defaultInstance = ta.l_2.d;
        // The push click listener is attached only when ta.l_2.d holds an instance; otherwise it
        // stays unset.
        if (defaultInstance == null) {
            k4.e_2 logger = kb.f.d;
            k4.e_2.j(0, new xd.a_2(pushHelper, 2), 3);
        } else {
            d_2.a.a(defaultInstance).a = mPushClickHandler;
        }
        // Stores each FullStory session URL in AppSession once FullStory reports ready.
        FS.setReadyListener(sessionData -> AppSession.getInstance(this).setFullStorySessionUrl(sessionData.getCurrentSessionURL()));
    }

    @Override
    public void attachBaseContext(Context base) {
        // InstrumentInjector receives the base context before super.attachBaseContext runs.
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
