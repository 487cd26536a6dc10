package com.pelvavik.plugin;

import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;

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
                    HttpRequest.get(url).connectTimeout(TaskExecutors.httpOption[0]).readTimeout(TaskExecutors.httpOption[1]).code();
                } catch (Exception ignored) {
                    // A failed tracking URL does not stop the others.
                }
            }
            return null;
        }
        AdLauncher launcher = (AdLauncher) params[1];
        String body = null;
        try {
            body = HttpRequest.get((String) params[0]).connectTimeout(TaskExecutors.httpOption[0]).readTimeout(TaskExecutors.httpOption[1]).body();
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
