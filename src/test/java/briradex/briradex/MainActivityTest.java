/*
 * Drives MainActivity under Robolectric and provides two helpers that the messaging tests reuse:
 * start launches the activity from a given intent, and shownUrl reads the address its WebView last
 * loaded. The test here checks a plain launch from the launcher.
 */
package briradex.briradex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Checks that the intent targets MainActivity before building it. setup runs create, start and
     * resume, so by the time it returns onCreate has loaded the URL, reset the badge and requested
     * the permission.
     */
    static MainActivity start(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String shownUrl(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void launcherStartShowsTheHomePageClearsTheBadgeAndAsksToNotify() {
        Application context = RuntimeEnvironment.getApplication();
        // Seeding a count of 3 makes the reset to 0 observable.
        context.getSharedPreferences("badgeNum", 0).edit().putInt("badgeNum", 3).apply();
        // The launcher intent carries no LINK extra, so the default address is expected.
        MainActivity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        assertEquals("https://app-server.example/", shownUrl(activity));
        assertEquals(0, context.getSharedPreferences("badgeNum", 0).getInt("badgeNum", -1));
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
