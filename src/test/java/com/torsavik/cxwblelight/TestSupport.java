package com.torsavik.cxwblelight;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.cloud.SpeechRecognizer;
import com.torsavik.cxwblelight.activitys.MainActivity;
import com.torsavik.cxwblelight.core.bluetooth.BLERequest;
import com.torsavik.cxwblelight.core.db.DBGroup;
import com.torsavik.cxwblelight.core.db.DaoManager;
import com.torsavik.cxwblelight.dialog.VideoDialog.SpeechManager;
import com.torsavik.cxwblelight.models.GroupModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.extract;

/**
 * What the tests share: fresh app singletons, stored groups, the main screen, touches and the
 * packets the Bluetooth advertiser was handed.
 */
public class TestSupport {

    /** The app's singletons outlive a Robolectric test; each test starts them anew. */
    public static void resetSingletons() throws Exception {
        // Each class keeps its singleton in a static field named instance; this loop sets that
        // field to null.
        for (Class<?> type : new Class<?>[]{BLERequest.class, SpeechManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // instanceof is false for null, so a BLERequest that was never created is skipped.
            if (instance.get(null) instanceof BLERequest) {
                ((BLERequest) instance.get(null)).removeMessages();
                ((BLERequest) instance.get(null)).removeAidMessages();
            }
            instance.set(null, null);
        }
        // Phrases a failed test left unheard would reach the next one.
        Field phrases = SpeechRecognizer.class.getDeclaredField("sPhrases");
        // The field is private, so reflection must open it first.
        phrases.setAccessible(true);
        ((List<?>) phrases.get(null)).clear();
    }

    /**
     * Also saves the group to the database, so a main screen started afterwards reads it from
     * there.
     */
    public static GroupModel group(int groupedType, int deviceType, String name, String groupId) {
        GroupModel group = new GroupModel();
        group.setGroupedType(groupedType);
        group.setDeviceType(deviceType);
        group.setGroupName(name);
        group.setGroupId(groupId);
        DBGroup.insertGroup(group);
        return group;
    }

    public static MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // whatever those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        // Runs only tasks that are already due, without moving the looper's clock; delayed tasks
        // need idleFor.
        shadowOf(getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        // Moves the clock forward and runs what falls due on the way. For example, idleFor(1000)
        // runs a task posted with a 900 ms delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void tapTab(MainActivity main, int position) {
        tap(main.findViewById(R.id.tabBar), position);
    }

    /** Taps the item at this adapter position of a list. */
    public static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // scrolls first and idles to lay the row out.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Opens the main menu and taps its item at this position. */
    public static void menuItem(MainActivity main, int position) {
        main.findViewById(R.id.rightBarButton).performClick();
        idle();
        ListView items = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_list);
        // No item view is passed; the position also serves as the item id.
        items.performItemClick(null, position, position);
        idle();
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, because the awaited work finishes on other threads.
        // idle runs only what is already due, so a condition that needs a delayed task never
        // becomes true here.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** The group as the database holds it, read past the session's cache. */
    public static GroupModel stored(int index) {
        // Clearing the session drops the cached entities, so getAllGroups reads the rows again
        // instead of the objects the app changed in memory.
        DaoManager.getInstance().getDaoSession().clear();
        return DBGroup.getAllGroups().get(index);
    }

    /** A finger down, moved and lifted at (x, y) of the view. */
    public static void touch(View view, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            press(view, action, x, y);
        }
    }

    /** One touch event at (x, y) of the view. */
    public static void press(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // All three events share one down time. The event goes back to the pool once it has been
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /**
     * Every advertisement started within the next ms milliseconds, in order, each one once. A
     * command goes out as a cycle of three packets every 360 ms, so 400 ms show each of them.
     */
    public static List<AdvertiseData> advertised(long ms) throws InterruptedException {
        // The Robolectric shadow records the data of the latest startAdvertising call.
        ShadowBluetoothLeAdvertiser advertiser =
                extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser());
        List<AdvertiseData> seen = new ArrayList<>();
        // Data that was already advertised before the call is not counted. The check compares by
        // identity, so a new object counts even when it equals the last one. A change that is
        // replaced within the 2 ms poll is missed.
        AdvertiseData last = advertiser.getLastAdvertisingData();
        long end = System.currentTimeMillis() + ms;
        // The main looper is not idled during this wait, so only advertising driven from other
        // threads shows up.
        while (System.currentTimeMillis() < end) {
            AdvertiseData data = advertiser.getLastAdvertisingData();
            if (data != last) {
                seen.add(data);
                last = data;
            }
            Thread.sleep(2);
        }
        return seen;
    }

    /**
     * Manufacturer ids of the two packet kinds for the device id 3f9a27 that DeviceApp gives:
     * lamp packets (MSC26A) and fan packets (MSC26B), each laid out as [id byte, group, command,
     * serial number, data...].
     */
    public static final int LAMP = 0x9A3F;
    public static final int FAN = 0x903F;

    /** The payloads of one packet kind with this command byte, in the order advertised. */
    public static List<byte[]> packets(List<AdvertiseData> advertisements, int kind, int command) {
        List<byte[]> packets = new ArrayList<>();
        for (AdvertiseData data : advertisements) {
            byte[] payload = data.getManufacturerSpecificData().get(kind);
            // Byte 2 is the command. & 0xFF makes the signed byte comparable: 0xA8 is stored as
            // -88.
            if (payload != null && (payload[2] & 0xFF) == command) {
                packets.add(payload);
            }
        }
        return packets;
    }

    /** The data bytes of the last packet of this kind and command. */
    public static byte[] data(List<AdvertiseData> advertisements, int kind, int command, int length) {
        List<byte[]> packets = packets(advertisements, kind, command);
        // Throws if no packet matched, since get(-1) is out of range.
        byte[] payload = packets.get(packets.size() - 1);
        byte[] data = new byte[length];
        // Data starts at offset 4, after the id, group, command and serial number. A length that
        // runs past the payload throws.
        System.arraycopy(payload, 4, data, 0, length);
        return data;
    }
}
