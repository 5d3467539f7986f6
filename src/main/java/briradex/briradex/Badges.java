/*
 * Sets or clears the launcher-icon badge count. Each call builds a BadgeProviderFactory for the
 * given context, asks it for a BadgeProvider and passes the count on. An
 * UnsupportedOperationException from the provider becomes BadgesNotSupportedException, so callers
 * handle only one checked exception.
 */
package briradex.briradex;

import android.content.Context;

import briradex.briradex.providers.BadgeProvider;
import briradex.briradex.providers.BadgeProviderFactory;

public class Badges {

    /**
     * Sets the badge count on the launcher icon.
     * @param context the context
     * @param count the new badge count
     * @throws BadgesNotSupportedException if the launcher doesn't support badge notifications.
     */
    public static void setBadge(Context context, int count)
            throws BadgesNotSupportedException {
        // A null context is reported as unsupported and never reaches the factory.
        if (context == null) {
            throw new BadgesNotSupportedException();
        }

        BadgeProviderFactory badgeProviderFactory = new BadgeProviderFactory(context);
        BadgeProvider badgeProvider = badgeProviderFactory.getBadgeProvider();

        try {
            badgeProvider.setBadge(count);
        } catch (UnsupportedOperationException e) {
            throw new BadgesNotSupportedException();
        }
    }

    /**
     * Removes the badge from the launcher icon
     * @param context the context
     * @throws BadgesNotSupportedException if the launcher doesn't support badge notifications.
     */
    public static void removeBadge(Context context)
            throws BadgesNotSupportedException {
        // Clearing goes through the same provider path with a count of zero.
        setBadge(context, 0);
    }
}
