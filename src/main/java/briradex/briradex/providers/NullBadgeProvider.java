/*
 * Rejects every badge request. Badges.setBadge turns the UnsupportedOperationException thrown here
 * into BadgesNotSupportedException.
 */
package briradex.briradex.providers;

/**
 * BadgeProviders that just throws {@link UnsupportedOperationException}s instead
 * of setting any badges on the launcher icon.
 */
class NullBadgeProvider extends BadgeProvider {
    public NullBadgeProvider() {
        // Neither method uses a context, so null is passed up.
        super(null);
    }

    @Override
    public void setBadge(int count) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeBadge() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
}
