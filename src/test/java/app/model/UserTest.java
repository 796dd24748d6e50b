/*
 * Checks User's flags and fields, and that a User placed in an Intent as a parcelable list extra
 * survives a write to a Parcel and a read back from it.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * The ads and guest checks read the flags the server and the ghost account set, and a friend
     * passed from ConfigShoppingListActivity to AddFriendsActivity arrives with them.
     */
    @Test
    public void flagsAndFieldsSurviveTheFriendsIntent() {
        User friend = new User();
        friend.setId("7");
        friend.setName("Ann O'Neil");
        friend.setEmail("ann@example.org");
        // The color goes in through setImageUrl and comes back out through getColor.
        friend.setImageUrl(0xFF336699);
        assertFalse(friend.isPremium());
        assertFalse(friend.isGuest());
        friend.setHideAds(true);
        friend.setUserGhost(true);

        ArrayList<User> friends = new ArrayList<>();
        friends.add(friend);
        Intent intent = new Intent().putExtra("array_friends_added", friends);
        // Writing the whole Intent to a Parcel and recreating it makes the extras go through real
        // serialization instead of keeping the same objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader, the recreated bundle could not find the User class when it
        // reads the extras.
        received.setExtrasClassLoader(User.class.getClassLoader());
        User got = (User) received.getParcelableArrayListExtra("array_friends_added").get(0);

        assertEquals("7", got.getId());
        // The name is expected back with its apostrophe turned into an acute accent.
        assertEquals("Ann O´Neil", got.getName());
        assertEquals("ann@example.org", got.getDescription());
        assertEquals(0xFF336699, got.getColor());
        assertTrue(got.isPremium());
        assertTrue(got.isGuest());
        assertTrue(got.isGhost());
    }
}
