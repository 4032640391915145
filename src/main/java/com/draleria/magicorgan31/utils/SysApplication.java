package com.draleria.magicorgan31.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of the app that have started. There is one instance for the whole app.
 */
public class SysApplication {
    private static SysApplication instance;
    // Every screen that called addActivity, in the order it started.
    final List<Activity> activities = new ArrayList<>();

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
