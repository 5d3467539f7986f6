/*
 * Robolectric tests of the badge path. With the Samsung launcher registered as HOME, each push
 * should raise both the stored count and the broadcast count, and removing the badge should
 * broadcast zero. With no launcher registered, setting a badge should throw.
 */
package briradex.briradex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BadgesTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Returns the count from the most recent broadcast after checking that it is a badge update
     * addressed to this package and MainActivity. A result of -1 means the count extra was
     * missing, and an empty broadcast list throws IndexOutOfBoundsException.
     */
    private int lastBadgeCount() {
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", broadcast.getAction());
        assertEquals("briradex.briradex", broadcast.getStringExtra("badge_count_package_name"));
        assertEquals(MainActivity.class.getName(), broadcast.getStringExtra("badge_count_class_name"));
        return broadcast.getIntExtra("badge_count", -1);
    }

    @Test
    public void samsungLauncherCountsPushesAndClears() throws Exception {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.sec.android.app.launcher";
        // Registering this ResolveInfo for the HOME intent makes BadgeProviderFactory see the
        // Samsung launcher package.
        shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        MyFirebaseMessagingServiceTest.push("title", "News", "body", "One");
        MyFirebaseMessagingServiceTest.push("title", "News", "body", "Two");

        // Two pushes in a fresh app should give a stored count of 2, and the last broadcast should
        // carry the same 2.
        assertEquals(2, context.getSharedPreferences("badgeNum", 0).getInt("badgeNum", 0));
        assertEquals(2, lastBadgeCount());
        Badges.removeBadge(context);
        assertEquals(0, lastBadgeCount());
    }

    @Test
    public void launcherWithoutBadgesOrNoContextThrows() {
        // No HOME resolution is registered here, so a real context should also fail. The
        // null-context call checks that a missing context gives this same exception type.
        assertNotNull(assertThrows(BadgesNotSupportedException.class, () -> Badges.setBadge(context, 1)).getMessage());
        assertThrows(BadgesNotSupportedException.class, () -> Badges.setBadge(null, 1));
    }
}
