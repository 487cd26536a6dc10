package com.pelvavik.plugin;

import android.os.AsyncTask;

/**
 * Sends a TrackingUrlGroup's URLs, or fetches a click result for an AdLauncher.
 * Params are either {group} or {endpoint, launcher}.
 */
public class ReportTask extends AsyncTask<Object, Void, Object[]> {

    @Override
    public Object[] doInBackground(Object... params) {
        if (params[0] instanceof TrackingUrlGroup) {
            TrackingUrlGroup group = (TrackingUrlGroup) params[0];
            for (String url : group.urls) {
                try {
                    new HttpCall(url, HttpCall.METHOD_GET).applyOption(TaskExecutors.httpOption).code();
                } catch (Exception ignored) {
                    // A failed tracking URL does not stop the others.
                }
            }
            return null;
        }
        AdLauncher launcher = (AdLauncher) params[1];
        String body = null;
        try {
            body = new HttpCall((String) params[0], HttpCall.METHOD_GET).applyOption(TaskExecutors.httpOption).body();
        } catch (Exception ignored) {
            // A failed fetch leaves the body null, which parseAdResult reports as code 3.
        }
        return ReportClient.parseAdResult(launcher, body);
    }

    @Override
    public void onPostExecute(Object[] result) {
        if (result == null) {
            return;
        }
        AdResultCallback cb = (AdResultCallback) result[0];
        int code = (Integer) result[2];
        if (code == 0) {
            cb.onResult((AdResult) result[1]);
        } else if (cb instanceof FailureCallback) {
            ((FailureCallback) cb).onFailure(code, (String) result[3]);
        }
    }
}
