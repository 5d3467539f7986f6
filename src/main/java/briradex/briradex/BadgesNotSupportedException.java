/*
 * Checked exception raised when the home launcher cannot show a badge count, always carrying the
 * same fixed message.
 */
package briradex.briradex;

public class BadgesNotSupportedException extends Exception {

    public BadgesNotSupportedException() {
        super("Badges are not supported by the launcher");
    }
}
