package com.torsavik.cxwblelight.start;

import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;

import com.torsavik.cxwblelight.app.App;

import static org.robolectric.Shadows.shadowOf;

/**
 * The emulated device's part, done before the app starts: a hex ANDROID_ID, as a real device has,
 * and Bluetooth on. Everything else is the app's own App.
 */
public class DeviceApp extends App {

    @Override
    public void onCreate() {
        // Set before super.onCreate, so App reads this value at start.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a27c41be05d68");
        // Bluetooth is on before the app checks it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        super.onCreate();
    }
}
