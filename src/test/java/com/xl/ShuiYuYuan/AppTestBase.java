package com.xl.ShuiYuYuan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xl.ShuiYuYuan.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the stand-in servers and MainActivity as the launcher does before each test, and destroys
 * the activity after it, so that no stale fragment stays registered for events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        StartApp.standIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
        offline(false);
    }

    /** Sends the app's requests to a closed port, as when the device is offline, or back. */
    protected static void offline(boolean off) {
        String port = off ? "1" : System.getProperty("standin.port", "18808");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
    }

    /** Recreates the activity, as the system does after a rotation. */
    protected void recreate() {
        controller.recreate();
        activity = controller.get();
        StartApp.idleUntil(() -> true);
    }

    /** Taps tab 2's filter `filter` and returns its panel of choices once laid out. */
    protected static RecyclerView panel(View tab, int filter) {
        tab.findViewById(filter).performClick();
        StartApp.idleUntil(() -> true);
        return tab.findViewById(R.id.rv_hy);
    }

    protected static void pick(RecyclerView panel, String choice) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (StartApp.texts(panel.getChildAt(i)).equals(choice + "\n")) {
                panel.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(choice + " not in " + StartApp.texts(panel));
    }

    /** The panel's choices, the highlighted one in brackets. */
    protected static String choices(RecyclerView panel) {
        int primary = panel.getContext().getColor(R.color.primary);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < panel.getChildCount(); i++) {
            TextView name = panel.getChildAt(i).findViewById(R.id.tv_cat_name);
            out.append(name.getCurrentTextColor() == primary ? "[" + name.getText() + "]" : name.getText()).append(' ');
        }
        return out.toString().trim();
    }
}
