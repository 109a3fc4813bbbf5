/*
 * These tests drive the profile edit screen against the local marketplace server. Each one starts
 * from preferences holding the token-ben session and the name Ben Cruz, then changes the first
 * name and saves. The tests check the dialog the save shows, what ends up stored in
 * SharedPreferences and, for an accepted save, what the server now returns.
 */
package com.dorvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorvador.android.R;
import com.dorvador.android.util.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EditProfileTest extends AppTest {

    SharedPreferences preferences;

    /**
     * This runs after AppTest's startServer, so the server is already up when the activity under
     * test is built. commit writes synchronously, so the values are in place before setup reads
     * them.
     */
    @Before
    public void signIn() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putString(Constants.PREFS_USER_TOKEN, "token-ben").putString(Constants.PREFS_FIRST_NAME, "Ben")
                .putString(Constants.PREFS_LAST_NAME, "Cruz").commit();
    }

    private EditProfileActivity editFirstName(String firstName) throws InterruptedException {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // This proves that the screen filled its field from PREFS_FIRST_NAME before the test
        // overwrites it.
        assertEquals("Ben", edit.editTextFirstName.getText().toString());
        edit.editTextFirstName.setText(firstName);
        return edit;
    }

    @Test
    public void aSaveStoresThePickedPlaceAndTheServerHoldsIt() throws Exception {
        EditProfileActivity edit = editFirstName("Benjamin");
        touch(edit.editTextRegion);
        // Touching the region field starts the region picker, and the pick there starts the city
        // picker. Row 1 in each gives South Region with id 2 and Riverside with id 22, the values
        // checked below.
        pick(edit, SelectRegionsActivity.class, 1);
        pick(edit, SelectCityActivity.class, 1);
        assertEquals("South Region", edit.editTextRegion.getText().toString());
        assertEquals("Riverside", edit.editTextCity.getText().toString());
        assertEquals("22", edit.textCityValue.getText().toString());

        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The save is sent through Volley, so its reply only arrives once waitUntil idles the main
        // looper.
        waitUntil(() -> edit.okDialog.isShowing());
        assertEquals(edit.getString(R.string.save_profile_message), message(edit.okDialog));
        assertEquals("Benjamin", preferences.getString(Constants.PREFS_FIRST_NAME, ""));
        assertEquals("2", preferences.getString(Constants.PREFS_REGION_ID, ""));
        assertEquals("22", preferences.getString(Constants.PREFS_CITY_ID, ""));
        clickOk(edit.okDialog);
        assertTrue(edit.isFinishing());

        // This asks the server directly, not through the app, to show that the new name was
        // persisted on the server and not only in SharedPreferences.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/services/rest/mobile/getuseritems.php?user_id=8&count=1").openConnection();
        connection.setRequestProperty("Security-Mobile-Auth-Key", "key");
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"first_name\":\"Benjamin\""));
        }
    }

    @Test
    public void aRejectedSaveShowsTheServersMessageAndKeepsTheStoredName() throws Exception {
        // An empty first name makes the server refuse the save. Its message is shown word for
        // word, the stored name stays Ben, and the screen stays open after OK.
        EditProfileActivity edit = editFirstName("");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitUntil(() -> edit.okDialog.isShowing());

        assertEquals("First name and last name are required.", message(edit.okDialog));
        assertEquals("Ben", preferences.getString(Constants.PREFS_FIRST_NAME, ""));
        clickOk(edit.okDialog);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aReplyThatIsNotJsonShowsTryAgainAndStoresNothing() throws Exception {
        // Every request now gets an HTML page. Parsing it as JSON fails, so the screen must close
        // its progress dialog, show try_again and leave the stored name unchanged.
        answerEveryRequestWith("<html>Service unavailable</html>");
        EditProfileActivity edit = editFirstName("Benjamin");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitUntil(() -> edit.okDialog.isShowing());

        assertFalse(edit.progressDialog.isShowing());
        assertEquals(edit.getString(R.string.try_again), message(edit.okDialog));
        assertEquals("Ben", preferences.getString(Constants.PREFS_FIRST_NAME, ""));
    }
}
