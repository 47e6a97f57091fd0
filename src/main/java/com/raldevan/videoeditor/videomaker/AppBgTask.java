package com.raldevan.videoeditor.videomaker;

import android.app.Activity;

/**
 * Runs doInBackground on a worker thread between onPreExecute and onPostExecute, which both run
 * on the main thread.
 */
public class AppBgTask {

    private final Activity activity;

    public AppBgTask(Activity activity) {
        this.activity = activity;
    }

    public void onPreExecute() {
    }

    public void doInBackground() {
    }

    public void onPostExecute() {
    }

    public void execute() {
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        }).start();
    }
}
