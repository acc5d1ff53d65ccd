/*
 * Keeps a list of LifeCycleAdapter listeners and calls the matching method on each after the
 * platform's own onStart, onStop and onDestroy have run. Each listener is added once, as judged by
 * contains, and can be removed at any time.
 */
package com.ixvimex.lib;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its listeners when it starts, stops and is destroyed.
 */
public class MonitoredActivity extends Activity {

    /** Gets the lifecycle calls it overrides; the others do nothing. */
    public static class LifeCycleAdapter {

        public void onActivityStarted() {
        }

        public void onActivityStopped() {
        }

        public void onActivityDestroyed() {
        }
    }

    private final ArrayList<LifeCycleAdapter> listeners = new ArrayList<LifeCycleAdapter>();

    public void addLifeCycleListener(LifeCycleAdapter listener) {
        // A listener already present is not added again, so it is told of each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleAdapter listener) {
        listeners.remove(listener);
    }

    // Each call walks a copy, since a listener may remove itself while it is told.
    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onActivityStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onActivityStopped();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners hear of the destroy only after the platform's onDestroy has returned.
        super.onDestroy();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onActivityDestroyed();
        }
    }
}
