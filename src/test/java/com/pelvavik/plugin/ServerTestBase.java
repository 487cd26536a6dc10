package com.pelvavik.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelvavik.stubs.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Runs each test with the ad-server stand-in on a fresh folder, and Config pointing at the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    protected AdServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Config.context = app;
        server = new AdServer(PluginStrings.REPORT_BASE_URL, folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Makes the server answer path with json. */
    protected void serve(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    protected static String url(String path) {
        return PluginStrings.REPORT_BASE_URL + path;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
