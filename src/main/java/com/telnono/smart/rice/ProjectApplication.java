package com.telnono.smart.rice;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.api.RetrofitClient;
import app.crash.CrashHandler;
import app.network.ApiService;
import app.network.TokenInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds every activity passed to addActivity in one static list until it is destroyed, so that
 * they can all be finished together.
 */
public class ProjectApplication extends Application {
    public static List<RxAppCompatActivity> activities = new ArrayList<>();

    /**
     * Appends without checking for duplicates. ArrayList is unsynchronized, so all calls should
     * come from one thread.
     */
    public static void addActivity(RxAppCompatActivity activity) {
        activities.add(activity);
        activity.lifecycle().filter(event -> event == ActivityEvent.DESTROY).subscribe(event -> activities.remove(activity));
    }

    public static void finishAllActivities() {
        for (RxAppCompatActivity activity : activities) {
            // Null entries are skipped. Finished activities leave the list once they are destroyed.
            if (activity != null)
                activity.finish();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Needs the attached base context, so it must come after super.attachBaseContext.
        MultiDex.install(this);
    }

    public final void initStatService(){
        StatService.setAuthorizedState(this,true);
        StatService.autoTrace(this);
        StatService.setDebugOn(false);
        StatService.start(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set up first, so it is already in place when the network and statistics setup below
        // runs.
        CrashHandler.getInstance().init(this);
        // Every request uses this single base URL and the one token interceptor.
        RetrofitClient.getClient().initClient(System.getProperty("rice.api.url", "https://api-host.example/rice_app/api_server/"),ApiService.class, Collections.singletonList(new TokenInterceptor()));
        initStatService();
        new Thread(()->{
        }).start();
    }
}
