/*
 * Checks that VideoPreparer gives a MediaPlayer the remote URL first, then the cached download,
 * and routes setup failures to the error listener. The MediaPlayer subclass logs each setter
 * argument instead of doing media work, so call order can be compared.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoPreparerTest extends ServerTestBase {
    /**
     * Filled by the overridden player methods and cleared by prepare; JUnit makes a fresh instance
     * per test.
     */
    final List<Object> log = new ArrayList<>();

    VideoHolder prepare(boolean released) {
        log.clear();
        VideoHolder h = new VideoHolder(app, url("/media/v.mp4"), new MediaPlayer() {
            public void setDataSource(String path) { log.add(path); }
            public void setSurface(Surface s) { log.add(s); }
            public void setOnCompletionListener(OnCompletionListener l) { log.add(l); }
            public void setOnErrorListener(OnErrorListener l) { log.add(l); }
            public void setOnPreparedListener(OnPreparedListener l) { log.add(l); }
            public void prepareAsync() { log.add("prepareAsync"); }
        });
        h.surface = new Surface(new SurfaceTexture(0));
        h.onCompletionListener = mp -> { };
        h.onErrorListener = (mp, what, extra) -> false;
        h.onPreparedListener = mp -> { };
        // With released true, the preparer makes no player call, as the third prepare asserts.
        h.released = released;
        new VideoPreparer(h).prepare(null);
        return h;
    }

    @Test
    public void streamsThenPlaysTheCachedFile() throws Exception {
        CacheManager.caches.clear();
        serve("/media/v.mp4", "{}");
        VideoHolder h = prepare(false);
        assertEquals(Arrays.asList(h.url, h.surface, h.onCompletionListener, h.onErrorListener, h.onPreparedListener, "prepareAsync"), log);
        // The download is stored in cache 1 under the MD5 of the URL; it is written in the
        // background, so await runs the main looper until it exists.
        File cached = new File(CacheManager.caches.get(1).dir, Md5Util.md5Text(h.url));
        await(cached::isFile);
        assertEquals(Md5Util.md5Text("{}"), Md5Util.md5File(cached));

        prepare(false);
        // Once cached, the file's absolute path is passed instead of the URL.
        assertEquals(cached.getAbsolutePath(), log.get(0));
        prepare(true);
        assertTrue(log.isEmpty());

        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Text("abc"));
        assertNull(Md5Util.md5File(new File(cached.getParent(), "missing")));
    }

    @Test
    public void aFailedSetupReachesTheErrorListener() {
        VideoHolder h = new VideoHolder(app, "bad url", new MediaPlayer() {
            public void setDataSource(String path) throws IOException { throw new IOException(path); }
        });
        // Logging what shows the IOException arrives as MEDIA_ERROR_UNKNOWN.
        h.onErrorListener = (mp, what, extra) -> log.add(what);
        new VideoPreparer(h).prepare(null);
        assertEquals(Arrays.asList(MediaPlayer.MEDIA_ERROR_UNKNOWN), log);
    }
}
