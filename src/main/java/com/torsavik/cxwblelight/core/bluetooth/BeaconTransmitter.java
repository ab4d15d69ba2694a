/*
 * Advertises bytes over Bluetooth LE from the phone and watches the adapter state while doing so.
 * The constructor gets the Bluetooth manager, opens the system discoverable prompt if the adapter
 * is off, and on API 21+ fetches the advertiser and builds fixed settings. It then registers a
 * receiver that fetches the advertiser again when the adapter turns on. startAdvertising sends the
 * bytes as manufacturer data, and startAdvertisingUuids sends them as 16-bit service UUIDs. Both
 * first stop the previous advertisement through one shared internal callback, which passes start
 * results on to the optional client callback.
 */
package com.torsavik.cxwblelight.core.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;

/**
 * 手机端发送广播
 */

public class BeaconTransmitter {

    /**
     * Kept for registering the state receiver and launching the discoverable prompt after
     * construction.
     */
    private Context context = null;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    private AdvertiseSettings mAdvertiseSettings;
    /**
     * Created once and reused, so stopAdvertising passes the very instance that startAdvertising
     * registered.
     */
    private AdvertiseCallback mAdvertiseCallback;
    /**
     * Optional listener that the internal callback forwards to; stopAdvertising sets it to null.
     */
    private AdvertiseCallback mAdvertisingClientCallback;

    public BeaconTransmitter(Context context) {
        this.context = context;

        // BluetoothManager only exists from API 18, so older devices never get a manager, adapter
        // or advertiser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // Uses the default adapter directly, not mBluetoothManager, so this check runs even
            // when the manager is null; a device without Bluetooth has no adapter to ask.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null && !defaultAdapter.isEnabled()) {
                alertDialog();
                System.out.println("Bluetooth STATE_ON");
            }
        }

        // The LE advertising classes only exist from API 21; below that the settings stay null and
        // every advertising method returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != mBluetoothManager) {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
                bluetoothLeAdvertiser();
            }

            AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
            builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);//设置广播模式，它决定了广播的功率和延迟
            builder.setConnectable(true);//可被链接

            // A timeout of 0 means no time limit: advertising continues until stopAdvertising is
            // called.
            builder.setTimeout(0);//设置持续广播，不停止
            builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);//定义广播的功率
            //construct AdvertiseSettings instance from the builder
            mAdvertiseSettings = builder.build();
        }

        // The receiver is registered on each construction.
        start();
    }


    /**
     * Asks for the advertiser only while none is held; with Bluetooth off the adapter gives null,
     * and the STATE_ON broadcast calls this again to retry.
     */
    private void bluetoothLeAdvertiser() {
        if (null != mBluetoothAdapter && null == mBluetoothLeAdvertiser) {
            mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        }
    }

    public void start() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Handles only ACTION_STATE_CHANGED; the two discovery actions in the filter reach here but
     * match no branch.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {  //硬件产品：蓝牙的状态
                // A broadcast without the state extra yields ERROR and takes the ERROR branch.
                final int state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        System.out.println("Bluetooth STATE_OFF");
                        // Each switch-off prompts the user again, so Bluetooth can come back and
                        // advertising can resume.
                        alertDialog();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        System.out.println("Bluetooth STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        System.out.println("Bluetooth STATE_ON");
                        // The advertiser can only be obtained once the adapter is on.
                        bluetoothLeAdvertiser();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        System.out.println("Bluetooth STATE_TURNING_ON");
                        break;
                    case BluetoothAdapter.ERROR:
                        System.out.println("Bluetooth ERROR");
                        break;
                }
            }
        }
    };

    /**
     * 弹出可被发现对话框
     */
    private void alertDialog() {
        // Opens the system discoverable prompt, which also asks to turn Bluetooth on when it is
        // off.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // Required because the stored context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the listener before delegating, so it hears about this start.
     */
    public void startAdvertising(byte[] data, AdvertiseCallback mAdvertisingClientCallback) {
        this.mAdvertisingClientCallback = mAdvertisingClientCallback;
        startAdvertising(data);
    }

    public void startAdvertising(byte[] data) {
        // Below API 21 nothing happens and no callback is told.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            // stopAdvertising() clears the client callback, keep the current one
            AdvertiseCallback clientCallback = mAdvertisingClientCallback;
            stopAdvertising();
            mAdvertisingClientCallback = clientCallback;
            // Throws NullPointerException while no advertiser was obtained; the catch below
            // handles it.
            mBluetoothLeAdvertiser.startAdvertising(mAdvertiseSettings, buildData(data), getAdvertiseCallback());
        } catch (Exception e) {
            e.printStackTrace();
            // No advertiser (Bluetooth off) or too few bytes: the client hears of the failure.
            if (null != mAdvertisingClientCallback) {
                mAdvertisingClientCallback.onStartFailure(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR);
            }
        }
    }

    /**
     * stopAdvertising sets the client callback to null first, so results of this advertisement
     * reach no client, and failures are only printed.
     */
    public void startAdvertisingUuids(byte[] data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            stopAdvertising();
            mBluetoothLeAdvertiser.startAdvertising(mAdvertiseSettings, buildUUID(data), getAdvertiseCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AdvertiseData buildData(byte[] data) {
        AdvertiseData.Builder builder = new AdvertiseData.Builder();
        builder.setIncludeDeviceName(false);
        // The first two bytes form the manufacturer id, little-endian: data {0x34, 0x12, ...}
        // gives 0x1234. Needs at least two bytes or this throws; the caller's catch reports it to
        // the client callback.
        int dataVer = data[1] & 0xFF;
        dataVer <<= 8;
        final int manufacturer = dataVer | (data[0] & 0xFF);
        byte[] toManu = new byte[data.length - 2];
        System.arraycopy(data, 2, toManu, 0, toManu.length);
        builder.addManufacturerData(manufacturer, toManu);
        return builder.build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AdvertiseData buildUUID(byte[] data) {
        AdvertiseData.Builder builder = new AdvertiseData.Builder();
        builder.setIncludeDeviceName(false);
        // Reads the bytes in pairs, low byte first; an odd length throws on the last pair, and the
        // caller catches it.
        for (int i = 0; i < data.length; i = i + 2) {
            // Puts the pair into the Bluetooth base UUID: bytes {0x0D, 0x18} give
            // 0000180D-0000-1000-8000-00805F9B34FB. %02X prints a negative byte as its unsigned
            // value, so 0xF0 gives F0.
            String strUUID = String.format("0000%02X%02X-0000-1000-8000-00805F9B34FB", data[i + 1], data[i]);
            builder.addServiceUuid(ParcelUuid.fromString(strUUID));
        }
        return builder.build();
    }


    public void stopAdvertising() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Set to null before stopping; startAdvertising(byte[]) saves and restores it around this
        // call.
        mAdvertisingClientCallback = null;
        try {
            // With no advertiser yet this throws, and the exception is printed and ignored.
            mBluetoothLeAdvertiser.stopAdvertising(getAdvertiseCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AdvertiseCallback getAdvertiseCallback() {
        if (null == mAdvertiseCallback) {
            mAdvertiseCallback = new AdvertiseCallback() {
                @Override
                public void onStartFailure(int errorCode) {
                    if (null != mAdvertisingClientCallback) {
                        mAdvertisingClientCallback.onStartFailure(errorCode);
                    }
                }

                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    if (null != mAdvertisingClientCallback) {
                        mAdvertisingClientCallback.onStartSuccess(settingsInEffect);
                    }
                }
            };
        }
        return mAdvertiseCallback;
    }
}
