/*
 * Helpers for the crop screens: closing a stream while ignoring errors, running a task on a new
 * thread behind a modal progress dialog that follows a MonitoredActivity's lifecycle, and rotating
 * a bitmap.
 */
package com.ixvimex.lib;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import java.io.Closeable;

public final class CropUtils {

    /**
     * Null is skipped and anything close throws is ignored, so it can be called from finally
     * blocks on streams that may be already closed or never opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                //Catch any exceptions thrown while closing a Closable.
            }
        }
    }

    // Runs a task on a background thread while a progress dialog follows the activity's lifecycle
    private static final class ProgressTask extends MonitoredActivity.LifeCycleAdapter implements Runnable {
        private final MonitoredActivity activity;
        private final ProgressDialog dialog;
        private final Handler handler;
        private final Runnable task;

        public ProgressTask(MonitoredActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.task = task;
            // Registered before the thread starts, so stop, start and destroy events reach the
            // dialog from the outset.
            this.activity.addLifeCycleListener(this);
            this.handler = handler;
        }

        @Override
        public final void run() {
            try {
                this.task.run();
            } finally {
                // Posted through handler so dismissal runs on the handler's thread, and done in
                // finally so the dialog goes away even when the task throws.
                this.handler.post(this.finishCallback);
            }
        }

        @Override
        public final void onActivityDestroyed() {
            // On destroy the cleanup runs at once and any copy already posted is removed, so it
            // does not run again later.
            finishCallback.run();
            this.handler.removeCallbacks(finishCallback);
        }

        @Override
        public final void onActivityStopped() {
            this.dialog.hide();
        }

        @Override
        public final void onActivityStarted() {
            this.dialog.show();
        }

        /**
         * Field initializers run before the constructor body, so this is set before run or
         * onActivityDestroyed can use it.
         */
        private final Runnable finishCallback = new Runnable() {
            @Override
            public final void run() {
                ProgressTask.this.activity.removeLifeCycleListener(ProgressTask.this);
                if (ProgressTask.this.dialog.getWindow() != null) {
                    ProgressTask.this.dialog.dismiss();
                }
            }
        };
    }

    public static void runWithProgress(MonitoredActivity activity, String progressText, Runnable task, Handler handler) {
        // The dialog is indeterminate and not cancelable, so the user waits until the task ends on
        // its own thread.
        new Thread(new ProgressTask(activity, task, ProgressDialog.show(activity, null, progressText, true, false), handler)).start();
    }

    public static Bitmap rotateBitmap(Bitmap src, float angle) {
        Matrix matrix = new Matrix();
        // Filtering is on and the whole source is used; the output's size follows the rotation, so
        // a 400x300 bitmap turned 90 degrees becomes 300x400.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
