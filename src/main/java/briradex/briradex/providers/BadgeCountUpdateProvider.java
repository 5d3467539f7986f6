/*
 * Badges the icon by sending the launcher a BADGE_COUNT_UPDATE broadcast that names this app's
 * package, its launcher activity and the wanted count. Removing the badge is the same broadcast
 * with a count of zero.
 */
package briradex.briradex.providers;

import android.content.Context;
import android.content.Intent;

/**
 * BadgeProvider for the launchers (Samsung's among them) that take the
 * {@code android.intent.action.BADGE_COUNT_UPDATE} broadcast.
 */
class BadgeCountUpdateProvider extends BadgeProvider {
    public BadgeCountUpdateProvider(Context context) {
        super(context);
    }

    @Override
    public void setBadge(int count) throws UnsupportedOperationException {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", mContext.getPackageName());
        // The class name is taken from the app's own launch intent, so the badge attaches to the
        // activity behind the launcher icon; the tests expect it to be MainActivity.
        intent.putExtra("badge_count_class_name", mContext.getPackageManager()
                .getLaunchIntentForPackage(mContext.getPackageName()).getComponent().getClassName());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void removeBadge() throws UnsupportedOperationException {
        // Zero is the count the launcher treats as no badge, so clearing needs no separate
        // broadcast.
        setBadge(0);
    }
}
