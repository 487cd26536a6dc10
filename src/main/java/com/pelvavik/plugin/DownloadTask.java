package com.pelvavik.plugin;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Downloads a URL into a cache slot, under the MD5 of the URL. Params are (Context, slot, url);
 * the result is the file, or null when the download failed.
 */
public class DownloadTask extends AsyncTask<Object, Void, File> {

    @Override
    public File doInBackground(Object... params) {
        Context context = (Context) params[0];
        int slot = (Integer) params[1];
        String url = (String) params[2];
        try {
            CacheManager.initialize(context, slot);
            File dir = CacheManager.caches.get(slot).dir;
            File file = new File(dir, Md5Util.md5Text(url));
            File part = new File(dir, file.getName() + ".part");
            HttpCall request = new HttpCall(url, HttpCall.METHOD_GET).applyOption(TaskExecutors.httpOption);
            if (!request.ok()) {
                return null;
            }
            // Written aside first, so a broken download never stands as a cached file.
            request.receive(part);
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }
}
