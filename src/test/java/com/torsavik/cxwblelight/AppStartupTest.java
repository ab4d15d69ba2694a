/*
 * Robolectric tests of startup, each on a fresh application whose onCreate has already run: the
 * device id and screen size App reads, the database it opens, the splash flow chosen by the stored
 * RUN_COUNT, the privacy dialog and its links, the main screen's permission request and speech
 * restart, and two kinds of database upgrade. Preferences are written before an activity is built
 * so that its setup sees them.
 */
package com.torsavik.cxwblelight;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUtility;
import com.torsavik.cxwblelight.activitys.BaseActivity;
import com.torsavik.cxwblelight.activitys.MainActivity;
import com.torsavik.cxwblelight.activitys.PrivacyActivity;
import com.torsavik.cxwblelight.activitys.SplashActivity;
import com.torsavik.cxwblelight.app.App;
import com.torsavik.cxwblelight.core.db.DBGroup;
import com.torsavik.cxwblelight.core.db.DaoManager;
import com.torsavik.cxwblelight.dialog.PrivacyDialog;
import com.torsavik.cxwblelight.models.GroupModel;
import com.torsavik.cxwblelight.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.torsavik.cxwblelight.TestSupport.idle;
import static com.torsavik.cxwblelight.TestSupport.idleFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @Test
    public void appStartOpensTheDatabaseAndReadsTheDevice() {
        // Three bytes are kept, and the same id is stored as six lowercase hex digits under
        // ANDROID_ID.
        assertArrayEquals(new byte[]{0x3F, (byte) 0x9A, 0x27}, App.getAndroidId());
        assertEquals("3f9a27", PreferenceUtils.getString("ANDROID_ID"));
        assertTrue(App.SCREEN_WIDTH > 0 && App.SCREEN_WIDTH <= App.SCREEN_HEIGHT);
        // A successful insert and a count of 1 show the table exists and starts empty.
        assertTrue(DBGroup.insertGroup(new GroupModel()));
        assertEquals(1, DBGroup.getAllGroups().size());
    }

    @Test
    public void aNewSpeechServerRestartsTheSpeechEngine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commit rather than apply, so the write is finished before the result is delivered.
        main.getSharedPreferences(BaseActivity.PREFER_NAME, Context.MODE_PRIVATE).edit()
                .putString("url_edit", "localhost:8080").commit();
        // Delivers request code 1 with RESULT_OK straight to the activity.
        shadowOf(main).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertNotNull(SpeechUtility.getUtility());
    }

    @Test
    public void theMainScreenAsksForLocationWhenOnlyThatIsMissing() {
        // Storage is granted and location is not, so location must be among the permissions the
        // screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void aStoredDeviceIdIsKept() {
        PreferenceUtils.put("ANDROID_ID", "0a0b0c");
        // Running onCreate again with a stored id must use it: 0a0b0c gives the bytes 0x0A, 0x0B,
        // 0x0C.
        RuntimeEnvironment.getApplication().onCreate();
        assertArrayEquals(new byte[]{0x0A, 0x0B, 0x0C}, App.getAndroidId());
    }

    @Test
    public void firstRunAsksAboutPrivacyAndBothAnswersGoOn() {
        for (int answer : new int[]{R.id.confirmButton, R.id.cancelButton}) {
            // Reset on each pass, so both answers start from a first run.
            PreferenceUtils.put("RUN_COUNT", 0);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(answer).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        // Two first runs end at 1, not 2, because each answer moves the count from 0 to 1.
        assertEquals(1, PreferenceUtils.getInt("RUN_COUNT"));
    }

    @Test
    public void privacyLinksOpenThePolicyAndTheAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.autoTextView);
        // Spans come back in text order, so the first must open pos 0 and the second pos 1.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        for (int pos = 0; pos < 2; pos++) {
            spans[pos].onClick(links);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            // The default -1 makes a missing extra fail the check.
            assertEquals(pos, intent.getIntExtra("pos", -1));
        }
    }

    @Test
    public void laterRunsGoOnAfter600ms() {
        PreferenceUtils.put("RUN_COUNT", 1);
        // Taken before setup, so 599 ms after this point nothing has started and one more ms
        // starts the main screen.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Later runs show no privacy dialog.
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(start + 599 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOldDatabaseIsUpdatedOnce() {
        GroupModel old = new GroupModel();
        // An old row, style 8 with grouped type 2 and selected, which the update must turn into
        // the fan type and unselect.
        old.setStyle(8);
        old.setGroupedType(2);
        old.setIsSelected(true);
        DBGroup.insertGroup(old);
        PreferenceUtils.put("RUN_COUNT", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        GroupModel updated = DBGroup.getAllGroups().get(0);
        assertEquals(GroupModel.GROUPED_TYPE_FAN, updated.getGroupedType());
        assertEquals(GroupModel.DEVICE_TYPE_FAN, updated.getDeviceType());
        assertFalse(updated.getIsSelected());
        // The stored schema version records that the update has run.
        assertEquals(3, PreferenceUtils.getInt("schemaVersion"));

        // Putting the old type back and starting again must leave it as is, so the update runs
        // only once.
        updated.setGroupedType(2);
        DBGroup.updateGroup(updated);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(2, DBGroup.getAllGroups().get(0).getGroupedType());
    }

    @Test
    public void savedGroupsSurviveASchemaUpgrade() {
        Context app = RuntimeEnvironment.getApplication();
        // Closed first so the database file is not held open while it is deleted and rebuilt.
        DaoManager.getInstance().close();
        app.deleteDatabase("db.sqlite");
        SQLiteDatabase old = app.openOrCreateDatabase("db.sqlite", Context.MODE_PRIVATE, null);
        // A version-2 table; STYLE is among the columns it lacks.
        old.execSQL("CREATE TABLE \"GROUP_MODEL\" (\"_id\" INTEGER PRIMARY KEY, \"GROUP_ID\" TEXT,"
                + " \"GROUP_NAME\" TEXT, \"COLOR_TEMP\" REAL NOT NULL, \"IS_ON\" INTEGER,"
                + " \"GROUPED_TYPE\" INTEGER NOT NULL, \"DEVICE_TYPE\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO \"GROUP_MODEL\" VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{7, "0A", "Kitchen", 250f, 0, 6, 3});
        // Version 2, below SCHEMA_VERSION 3, makes the next open run an upgrade.
        old.setVersion(2);
        old.close();

        DaoManager.getInstance().init(app);
        GroupModel kept = DBGroup.getAllGroups().get(0);
        assertEquals(Long.valueOf(7), kept.getId());
        assertEquals("0A", kept.getGroupId());
        assertEquals("Kitchen", kept.getGroupName());
        assertEquals(250f, kept.getColorTemp(), 0f);
        // IS_ON stored as 0 reads back as false.
        assertFalse(kept.getIsOn());
        assertEquals(6, kept.getGroupedType());
        assertEquals(3, kept.getDeviceType());
        // STYLE is a primitive column the old table lacked, so the migration filled it with 0.
        assertEquals(0, kept.getStyle());
        // A new row still inserts after the copied row with id 7.
        assertTrue(DBGroup.insertGroup(new GroupModel()));
        assertEquals(2, DBGroup.getAllGroups().size());
    }
}
