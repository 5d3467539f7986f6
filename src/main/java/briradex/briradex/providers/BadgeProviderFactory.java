/*
 * Chooses how to badge the icon by asking the package manager which activity answers the HOME
 * intent. The Samsung launcher package gets the broadcast-based provider. Any other launcher, or
 * no resolved launcher at all, gets NullBadgeProvider.
 */
package briradex.briradex.providers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Picks the BadgeProvider for the current home launcher.
 */
public class BadgeProviderFactory {
    private final Context mContext;

    public BadgeProviderFactory(Context context) {
        mContext = context;
    }

    public BadgeProvider getBadgeProvider() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = mContext.getPackageManager()
                .resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        // launcher is null when nothing answers HOME, as in tests that register no launcher, so
        // that case also takes the fallback.
        if (launcher != null && "com.sec.android.app.launcher".equals(launcher.activityInfo.packageName)) {
            return new BadgeCountUpdateProvider(mContext);
        }
        return new NullBadgeProvider();
    }
}
