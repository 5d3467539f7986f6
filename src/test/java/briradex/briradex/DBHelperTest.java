/*
 * Checks the round trip through DBHelper's user table. getResult returns every row flattened into
 * one list of name, password and email, in insertion order. delete removes a row only when all
 * three values match.
 */
package briradex.briradex;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void insertedUsersAreListedInOrderAndDeleteRemovesOnlyTheMatchingOne() {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication(), "userinfo.db", null, 1);
        dbHelper.insert("kim", "pw1", "kim@example.com");
        dbHelper.insert("lee", "pw2", "lee@example.com");
        assertEquals(Arrays.asList("kim", "pw1", "kim@example.com", "lee", "pw2", "lee@example.com"), dbHelper.getResult());

        // A wrong password must delete nothing: the list still holds both users' three fields, 2 ×
        // 3 = 6 entries.
        dbHelper.delete("kim", "wrong", "kim@example.com");
        assertEquals(6, dbHelper.getResult().size());
        // With all three values matching, only kim's row goes and lee's three fields remain.
        dbHelper.delete("kim", "pw1", "kim@example.com");
        assertEquals(Arrays.asList("lee", "pw2", "lee@example.com"), dbHelper.getResult());
    }
}
