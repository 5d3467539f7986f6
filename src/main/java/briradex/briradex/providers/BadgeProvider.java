/*
 * Base for launcher-specific badge senders: each keeps the Context it was built with and
 * implements both setting and clearing the count.
 */
package briradex.briradex.providers;

import android.content.Context;

/**
 * Sets the badge count on the launcher icon, in the way that one launcher takes it.
 */
public abstract class BadgeProvider {
    protected final Context mContext;

    public BadgeProvider(Context context) {
        mContext = context;
    }

    public abstract void setBadge(int count) throws UnsupportedOperationException;

    public abstract void removeBadge() throws UnsupportedOperationException;
}
