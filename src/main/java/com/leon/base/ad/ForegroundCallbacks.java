package com.leon.base.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听 App 前后台切换：第一个页面可见时回到前台，最后一个页面不可见时进入后台
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Set once by init. Only the Application passed to the first call is registered.
     */
    private static ForegroundCallbacks instance;
    /**
     * Copy-on-write, so a listener may add another listener while the list is being notified.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Number of started activities. The step from 0 to 1 is what marks a return to the foreground.
     */
    private int startedCount;

    /**
     * Later calls skip registration and return the existing instance, ignoring their argument.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * There is no removal, and a listener added twice is notified twice.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A configuration change restarts the activity right away, so it is not a trip to the background.
        if (--startedCount == 0 && !activity.isChangingConfigurations()) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
