/*
 * Drives the advertising layer directly, through the shared BLERequest singleton and a standalone
 * BeaconTransmitter, and checks the bytes that come out. Each test starts from singletons reset by
 * resetSingletons and sets a value or command on the request object. It then reads what was
 * advertised over a time window and picks out packets by stream (LAMP or FAN) and command byte.
 * The expected bytes show values on a 0 to 1000 scale scaled to 0 to 250, hex group ids parsed,
 * and out-of-range speeds clamped.
 */
package com.torsavik.cxwblelight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.torsavik.cxwblelight.core.bluetooth.BLERequest;
import com.torsavik.cxwblelight.core.bluetooth.BeaconTransmitter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.List;

import static com.torsavik.cxwblelight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Commands as packets: a lamp packet (MSC26A), a service-UUID packet (MSC26C) and a fan packet
 * (MSC26B) take turns every 120 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class BleTest {

    /**
     * Fetched fresh in setUp after the reset, so each test works on the instance made after it.
     */
    private BLERequest ble;

    @Before
    public void setUp() throws Exception {
        // Runs before getInstance so that the instance fetched is the one that exists after the
        // reset.
        resetSingletons();
        ble = BLERequest.getInstance();
    }

    @Test
    public void aCommandIsAdvertisedInTurnRepeatedlyUntilStopped() throws Exception {
        ble.open();
        // With three packets taking turns every 120 ms, an 800 ms window holds about six slots, so
        // the lamp 0xA5 packet is expected at least twice.
        List<AdvertiseData> sent = advertised(800);
        assertTrue(packets(sent, LAMP, 0xA5).size() >= 2);
        assertFalse(packets(sent, FAN, 0x10).isEmpty());
        boolean uuids = false;
        for (AdvertiseData data : sent) {
            // Any single packet with service UUIDs in the window is enough to pass.
            uuids |= data.getServiceUuids().size() > 0;
        }
        assertTrue(uuids);
        // Opening also makes the device vibrate for 60 ms.
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(60, shadowOf(vibrator).getMilliseconds());

        ble.removeMessages();
        // The 150 ms wait lets a 120 ms slot already under way run out, so the later 400 ms window
        // must hold nothing at all.
        Thread.sleep(150);
        assertTrue(advertised(400).isEmpty());
    }

    @Test
    public void bluetoothTurnedOffAsksToBeDiscoverable() {
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        // A STATE_OFF broadcast is expected to make the app start an ACTION_REQUEST_DISCOVERABLE
        // activity.
        RuntimeEnvironment.getApplication().sendBroadcast(off);
        idle();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutBluetoothAStartReportsItsFailure() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BeaconTransmitter transmitter = new BeaconTransmitter(RuntimeEnvironment.getApplication());
        // Starts at 0, which is not ADVERTISE_FAILED_INTERNAL_ERROR, so the assertion also fails
        // if onStartFailure is never called.
        int[] failure = {0};
        transmitter.startAdvertising(new byte[]{0x3F, (byte) 0x9A, 0x01}, new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                failure[0] = errorCode;
            }
        });
        assertEquals(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR, failure[0]);
    }

    @Test
    public void dataBytesAreScaledAndClamped() throws Exception {
        // The 0xAE byte is 400 scaled from 0..1000 to 0..250, so 100; the brightness call below
        // turns 600 into 150 the same way.
        ble.setEndedColorTemperature(400, 600);
        List<AdvertiseData> sent = advertised(400);
        assertArrayEquals(new byte[]{100}, data(sent, LAMP, 0xAE, 1));
        // warm white channels for colour temperature 600 of 1000 at 60 % brightness
        assertArrayEquals(new byte[]{122, (byte) 153, 0}, data(sent, FAN, 0x21, 3));

        ble.setEndedBrightness(400, 600);
        assertArrayEquals(new byte[]{(byte) 150}, data(advertised(400), LAMP, 0xAD, 1));

        // Each channel is scaled from 0..255 to 0..250 and truncated: 0x80 = 128 gives 125.49, so
        // 125; 0xFF gives 250; 0 stays 0.
        ble.setEndedRgb(0x80FF00);
        assertArrayEquals(new byte[]{125, (byte) 250, 0}, data(advertised(400), LAMP, 0xCA, 3));

        ble.setTiming(5, 0, 0);
        sent = advertised(400);
        assertArrayEquals(new byte[]{5, 0, 0}, data(sent, LAMP, 0xB2, 3));
        assertArrayEquals(new byte[]{(byte) 239}, data(sent, FAN, 0x41, 1));

        // Speeds past either end are clamped: 9 comes out as 6 and 0 comes out as 1.
        ble.setEsFanSpeed(9);
        assertArrayEquals(new byte[]{6}, data(advertised(400), LAMP, 0x12, 1));
        ble.setEsFanSpeed(0);
        assertArrayEquals(new byte[]{1}, data(advertised(400), LAMP, 0x12, 1));
    }

    @Test
    public void groupIdsAreHexAndFfOrEmptyMeanAllGroups() throws Exception {
        // Ids are read as hex, so "0A" gives 10 on both streams; "FF" and the empty id both give
        // 127 in the lamp packet and 0 in the fan packet.
        String[] ids = {"0A", "FF", ""};
        int[] lampGroups = {10, 127, 127};
        int[] fanGroups = {10, 0, 0};
        for (int i = 0; i < ids.length; i++) {
            ble.setGroupId(ids[i]);
            ble.pairCode();
            List<AdvertiseData> sent = advertised(400);
            assertEquals(lampGroups[i], packets(sent, LAMP, 0xA2).get(0)[1]);
            assertEquals(fanGroups[i], packets(sent, FAN, 0x28).get(0)[1]);
        }
    }
}
