package com.telrivio.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.telrivio.library.member.ui.GouKaActivity;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/**
 * Starts one screen under Robolectric, the Android host here, against the stand-in server in
 * stubs/; run by the README's start command, not by the test run:
 *   mvn -q test -Dtest=ScreenLauncher -Dscreen=GouKaActivity
 *   mvn -q test -Dtest=ScreenLauncher -Dscreen=MStoreGoodDetailsUI -DproductId=p100 -DisTop=1
 * It waits until the screen has loaded, prints the texts it shows and writes target/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {

    @Test
    public void launch() throws Exception {
        HttpServer server = StubServer.start(Integer.getInteger("http.proxyPort"), Paths.get("stubs"));
        try {
            String screen = System.getProperty("screen", "GouKaActivity");
            Class<? extends Activity> screenClass = screen.equals("MStoreGoodDetailsUI")
                    ? MStoreGoodDetailsUI.class : GouKaActivity.class;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass)
                    .putExtra("productId", System.getProperty("productId", "p100"))
                    .putExtra("isTop", Integer.getInteger("isTop", 1));
            Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
            // Loaded: no loading view or dialog showing; then a second more for the images and the
            // pager's first auto-advance.
            StubScreens.waitFor(() -> !loading(activity));
            idle(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            StubScreens.texts(root).forEach(System.out::println);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/" + screen + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/" + screen + ".png");
        } finally {
            server.stop(0);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list screen's loading view or the product screen's progress dialog is showing. */
    private static boolean loading(Activity activity) {
        View progress = activity.findViewById(R.id.base_progress);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (progress != null && progress.isShown()) || (dialog != null && dialog.isShowing());
    }
}
