package com.xl.ShuiYuYuan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xl.ShuiYuYuan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in servers on this machine, launches MainActivity
 * under Robolectric as the launcher does, lets the first tab load, and writes what the screen shows:
 * its texts to target/start/screen.txt (and the console) and the window to target/start/screen.png.
 * The tests start the app the same way, through {@link #standIn()} and {@link #idleUntil}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static StandInServer server;

    /**
     * Starts the stand-in once per JVM, on the port the build's proxy settings point at.
     */
    public static synchronized void standIn() throws IOException {
        if (server == null) {
            server = StandInServer.start(Integer.getInteger("standin.port", 18808));
        }
    }

    /**
     * Runs the main looper, in 100 ms steps of its clock, until the condition holds or 15 s of
     * real time have passed; replies from the network land meanwhile.
     */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The texts of the visible views under root, one a line, in layout order.
     */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void start() throws IOException {
        standIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView recommend = activity.findViewById(R.id.tv_tj1);
        ImageView picture = activity.findViewById(R.id.img_tj3);
        idleUntil(() -> recommend.length() > 0 && picture.getDrawable() != null);
        View window = activity.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        String texts = texts(window);
        Files.write(new File(dir, "screen.txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        System.out.println(texts);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen: " + new File(dir, "screen.png").getAbsolutePath());
    }
}
