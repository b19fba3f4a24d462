package com.telrivio.library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.cookie.DbCookieStore;

import stubs.StubServer;

/**
 * Runs the stand-in server of stubs/ on a copy of its data file for each test, and clears what
 * xUtils and the image loader keep JVM-wide after it.
 */
public abstract class StubScreens {
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();
    private final String proxyPort = System.getProperty("http.proxyPort");
    private HttpServer server;
    private Path dataDir;

    @Before
    public void startServer() throws Exception {
        dataDir = temp.getRoot().toPath();
        Files.copy(Paths.get("stubs/api-data.json"), dataDir.resolve("api-data.json"));
        Files.createSymbolicLink(dataDir.resolve("images"), Paths.get("stubs/images").toAbsolutePath());
        server = StubServer.start(Integer.parseInt(proxyPort), dataDir);
    }

    @After
    public void stopServer() {
        System.setProperty("http.proxyPort", proxyPort);
        server.stop(0);
        DbCookieStore.INSTANCE.removeAll();
        ImageLoader.getInstance().destroy();
    }

    protected JSONObject data() throws Exception {
        return JSON.parseObject(Files.readString(dataDir.resolve("api-data.json")));
    }

    /** The stand-in reads the data file at every request. */
    protected void save(JSONObject data) throws Exception {
        Files.writeString(dataDir.resolve("api-data.json"), data.toJSONString());
    }

    /** Points the proxy setting at a closed port until the test ends: requests fail. */
    protected static void makeServerUnreachable() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
    }

    /** Takes the active network away: the screens find no network. */
    protected static void disconnectNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done holds, 10 s at most. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A finger drag from fromY to toY down the middle of the view, in ten moves. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** The texts of the visible, non-empty TextViews in the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            if (((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
