/*
 * Builds Bluetooth LE advertisement packets for light and fan commands and repeats them on a timer
 * through BeaconTransmitter, with one shared instance for the app. Each public action picks a
 * command byte and a payload, then calls a debounced entry point. That entry point drops the call
 * if it arrives within the given interval of the last accepted one; otherwise it hands the work to
 * a new thread. That thread builds the packets with MSC26A, MSC26B or MSC26C, cancels any repeat
 * still running, and starts a 120 ms Timer that re-advertises the packets until a tick limit stops
 * it. The sequence counters, the group id and the single mTimer are shared by every command, so a
 * newer command always replaces the repeats of an older one.
 */
package com.torsavik.cxwblelight.core.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.torsavik.cxwblelight.app.App;
import com.torsavik.cxwblelight.macro.Macro;
import com.torsavik.cxwblelight.utils.StringUtils;
import com.iflytek.msc26a.MSC26A;
import com.iflytek.msc26b.MSC26B;
import com.iflytek.msc26c.MSC26C;

import java.util.Timer;
import java.util.TimerTask;

public class BLERequest {
    private static final String TAG = "BLERequest";

    /**
     * Passed to Vibrator.vibrate, so it is a length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 60L;// 振动间隔时间
    /**
     * Tick limit for the three-packet rotation in sendMessage: 60 ticks of 120 ms, so each of the
     * three packets goes out 20 times over about 7.2 s.
     */
    private static final long MAX_SEND_COUNT = 60L;// 广播次数
    /**
     * Only used as a divisor in the single-packet limit: 60 * 2 / 3 = 40 ticks of 120 ms, about
     * 4.8 s of repeats.
     */
    private static final long MAX_COUNT = 3L;// 广播次数

    private static final long INTERVAL_CLICK = 80L;// 1次点击时间 毫秒
    /**
     * Debounce window for continuous slider moves: 80 * 4 + 40 = 360 ms, so slider values arriving
     * faster than that are dropped.
     */
    private static final long INTERVAL_ACTION = INTERVAL_CLICK * 4 + 40L;// 1次手势时间 毫秒

    private BeaconTransmitter mBeaconTransmitter;
    private Handler mHandler;
    private Timer mTimer;
    private Timer mAidTimer;

    /**
     * Time of the last accepted send. Both debounced entry points share it, so any accepted
     * command restarts the window for every other command.
     */
    private long mRecordTime;

    /**
     * Sequence counters, one per packet builder: mSN cycles 0..255 for fan common packets, mSN1
     * cycles 0..127 for light packets, and mSN2 cycles 16..255 for fan single packets.
     */
    private int mSN;
    private int mSN1;
    private int mSN2;
    private int mTimestamp;
    private Context mContext;

    private String mGroupId, mGroupId1;
    /**
     * Both arrays start empty and nothing in this class assigns them again; they go to the packet
     * builders as they are.
     */
    private byte[] mMAC, mMAC1;

    private byte[] mUUID, mUUID1;

    private byte[] mUID;

    private int currentIndex;
    private int currentIndex1;
    private int currentIndex2;
    /**
     * Tick counter shared by both repeat timers; each new repeat resets it to 0 under the instance
     * lock.
     */
    private int currentPos;

    private static BLERequest instance;

    private static final byte FTD_CMD_LED_POWER_ON = (byte) 0x10;
    private static final byte FTD_CMD_LED_POWER_OFF = (byte) 0x11;
    private static final byte FTD_CMD_LED_TIMING = (byte) 0x41;
    private static final byte FTD_CMD_LED_CT_BRIGHTNESS = (byte) 0x21;
    private static final byte FTD_CMD_LED_NIGHTLIGHT = (byte) 0x23;
    private static final byte FTD_CMD_LED_RGB_LOOP_ON = (byte) 0x1E;
    private static final byte FTD_CMD_LED_RGB_LOOP_OFF = (byte) 0x1F;
    private static final byte FTD_CMD_LED_CLEAR_CODE = (byte) 0x45;
    private static final byte FTD_CMD_LED_PAIR_CODE = (byte) 0x28;

    // fan
    private static final byte FTD_CMD_LED_FAN_ON = (byte) 0x31;
    private static final byte FTD_CMD_LED_FAN_OFF = (byte) 0x31;
    private static final byte FTD_CMD_LED_FAN_DIRECTION = (byte) 0x15;
    private static final byte FTD_CMD_LED_FAN_LIGHT_ON = (byte) 0x10;
    private static final byte FTD_CMD_LED_FAN_LIGHT_OFF = (byte) 0x11;

    // ai-dog
    private static final byte FTD_CMD_LED_AID_ON = (byte) 0x12;
    private static final byte FTD_CMD_LED_AID_OFF = (byte) 0x13;

    /**
     * Creates the instance lazily with the application context; synchronized so that two first
     * callers cannot build two transmitters.
     */
    public static synchronized BLERequest getInstance() {
        if (instance == null) {
            instance = new BLERequest(App.getApplication());
        }
        return instance;
    }

    private BLERequest(Context context) {
        mContext = context;
        mBeaconTransmitter = new BeaconTransmitter(mContext);

        mMAC = new byte[]{};// 服务端MAC
        mMAC1 = new byte[]{};// 设备MAC

        // Takes the first two bytes of App.getAndroidId(). The mask clears the low four bits of
        // the second byte, so 0x3A becomes 0x30.
        mUUID = new byte[]{App.getAndroidId()[0], App.getAndroidId()[1]};
        mUUID[1] = (byte) (mUUID[1] & 0xF0);
        mUUID1 = App.getAndroidId();

        mUID = new byte[]{};

        mHandler = new Handler();
    }

    public void setGroupId(String id) {
        mGroupId = id;
    }

    /**
     * Parses the group id as hex. A null or empty id is replaced by "FF" and stored, so it returns
     * 255 from then on. A non-hex id makes Integer.valueOf throw NumberFormatException.
     */
    private int getGroupId() {
        if (mGroupId == null || mGroupId.length() == 0) {
            mGroupId = "FF";
        }
        return Integer.valueOf(mGroupId, 16);
    }

    /**
     * Group byte for light packets: null, empty or exactly "FF" gives 127. Lowercase "ff" parses
     * to 255 instead.
     */
    private int getGroupId1() {
        if (mGroupId == null || mGroupId.length() == 0 || mGroupId.equals("FF")) {
            return 127;
        }
        return Integer.valueOf(mGroupId, 16);
    }

    /**
     * Returns 0..255 and then wraps: once mSN reaches 256, it is reset and 0 is returned.
     */
    private int getSN() {
        if (mSN > 255)
            mSN = 0;
        return mSN++;
    }

    /**
     * Same wrap pattern as getSN, over 0..127.
     */
    private int getSN1() {
        if (mSN1 > 127)
            mSN1 = 0;
        return mSN1++;
    }

    /**
     * Pre-increments inside 16..255: the first call sees 0, resets to 15 and returns 16. After 255
     * has been returned, the next call resets to 15 and returns 16 again.
     */
    private int getSN2() {
        if (mSN2 > 15 && mSN2 < 255) {
        } else {
            mSN2 = 15;
        }
        return ++mSN2;
    }

    private int getTimestamp() {
        if (mTimestamp > 0xFFFFFF)
            mTimestamp = 0;
        return mTimestamp++;
    }


    /**
     * Debounced single-packet send: a call less than intervalTime ms after the last accepted send
     * is silently dropped. Otherwise the blocking work runs on a fresh thread, so the caller is
     * not held by the instance lock.
     */
    private void startAdvertising(final byte cmd, final byte[] data, long intervalTime) {//单指令
        if (System.currentTimeMillis() - mRecordTime > intervalTime) {
            mRecordTime = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startAdvertising(cmd, data);
                }
            }).start();
        }
    }

    /**
     * Builds one light packet and re-advertises it every 120 ms. Stopping the previous repeat
     * first means only one timer ever owns the transmitter.
     */
    private synchronized void startAdvertising(final byte cmd, final byte[] data) {//灯光指令
        final byte[] lightAdvData = getLightAdvData(cmd, data);
        currentPos = 0;
        removeMessages();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (currentPos % 2 != 0)
                                    mBeaconTransmitter.startAdvertising(lightAdvData);
                                else
                                    mBeaconTransmitter.startAdvertising(lightAdvData);
                                currentPos++;
                                // MAX_SEND_COUNT * 2 / MAX_COUNT evaluates to 40, so the repeat
                                // stops itself after 40 ticks, about 4.8 s.
                                if (currentPos >= MAX_SEND_COUNT * 2 / MAX_COUNT)
                                    removeMessages();
                            }
                        }
                , 0, 120);
    }

    /**
     * Debounced entry for the combined light and fan send. It uses the same mRecordTime gate as
     * the single-packet path.
     */
    private void sendMessage(final byte cmd, final byte[] data, final byte cmd1, final byte[] data1, final byte cmd2, final byte[] data2, long intervalTime) {//组合指令
        if (System.currentTimeMillis() - mRecordTime > intervalTime) {
            mRecordTime = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendMessage(cmd, data, cmd1, data1, cmd2, data2);
                }
            }).start();
        }
    }

    /**
     * The three packets are built once up front, each taking the next value of its own sequence
     * counter. The timer then rotates through them, so every packet keeps the same sequence number
     * across its repeats.
     */
    private synchronized void sendMessage(final byte cmd, final byte[] data, final byte cmd1, final byte[] data1, final byte cmd2, final byte[] data2) {//灯光+风扇指令

        final byte[] lightAdvData = getLightAdvData(cmd, data);
        final byte[] fanCommonAdvData = getFanCommonAdvData(cmd1, data1);
        final byte[] fanSingleAdvData = getFanSingleAdvData(cmd2, data2);
        currentPos = 0;
        removeMessages();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Tick order is light, fan single, fan common. Ticks 0, 3, 6...
                                // send the light packet, and the single packet goes through
                                // startAdvertisingUuids rather than startAdvertising.
                                switch (currentPos % 3) {
                                    case 0: {
                                        mBeaconTransmitter.startAdvertising(lightAdvData);
                                        break;
                                    }
                                    case 1: {
                                        mBeaconTransmitter.startAdvertisingUuids(fanSingleAdvData);
                                        break;
                                    }
                                    default: {
                                        mBeaconTransmitter.startAdvertising(fanCommonAdvData);
                                        break;
                                    }
                                }
                                currentPos++;
                                // Stops after 60 ticks, giving each packet 20 sends.
                                if (currentPos >= MAX_SEND_COUNT)
                                    removeMessages();
                            }
                        }
                , 0, 120);

    }

    /**
     * Cancels the current repeat timer and stops advertising. The timer task calls this from its
     * own thread to end itself, which Timer.cancel allows.
     */
    public synchronized void removeMessages() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mBeaconTransmitter.stopAdvertising();
    }

    /**
     * Light packet: uses the full id in mUUID1, the light group byte from getGroupId1 and the
     * 0..127 counter.
     */
    private byte[] getLightAdvData(byte cmd, byte[] data) {//beacon灯光广播指令
        byte[] advData = MSC26A.msc26(mMAC1, mUUID1, mUID, (byte) getGroupId1(), cmd, (byte) getSN1(), data, mMAC1, mUUID1, mUID);
        Log.d(TAG, StringUtils.bytes2HexString(advData));
        return advData;
    }

    private byte[] getFanCommonAdvData(byte cmd, byte[] data) {//风扇共模广播指令
        // Group 255, the default from an empty id, is sent as 0x00; any other parsed group is sent
        // as is.
        byte[] advData = MSC26B.msc26a(mMAC, mUUID, (byte) 0x00, (byte) (getGroupId() == 0xFF ? 0x00 : getGroupId()), cmd, (byte) getSN(), data);
        // For the clear-code command the packet is rebuilt with fixed group bytes and 0x0E. getSN
        // is called a second time here, so the counter advances by two for this command.
        if (FTD_CMD_LED_CLEAR_CODE == cmd) {
            byte[] group = new byte[]{(byte) 0xFF, (byte) 0xF0};
            advData = MSC26B.msc26a(mMAC, group, (byte) 0x00, (byte) (0x0E), cmd, (byte) getSN(), data);
        }
        Log.d(TAG, StringUtils.bytes2HexString(advData));
        return advData;
    }

    private byte[] getFanSingleAdvData(byte cmd, byte[] data) {//风扇单发广播指令
        byte[] group = new byte[]{(byte) 0x01, (byte) 0x20};
        // Uses fixed leading bytes 0x01 0x20, the full id and the 16..255 counter; group 255 maps
        // to 0x00 as in the common packet.
        byte[] advData = MSC26C.msc26(group, mUUID1, (byte) 0x00, (byte) (getGroupId() == 0xFF ? 0x00 : getGroupId()), cmd, (byte) getSN2(), data);
        Log.d(TAG, StringUtils.bytes2HexString(advData));
        return advData;
    }

    public void open() {
        // Each argument triple is light command and data, fan common command and data, fan single
        // command and data. playVibrate runs even when the debounce dropped the send.
        sendMessage((byte) 0xA5, new byte[]{}, FTD_CMD_LED_POWER_ON, new byte[]{}, FTD_CMD_LED_POWER_ON, new byte[]{}, INTERVAL_CLICK);
        playVibrate();
    }

    public void close() {
        sendMessage((byte) 0xA6, new byte[]{}, FTD_CMD_LED_POWER_OFF, new byte[]{}, FTD_CMD_LED_POWER_OFF, new byte[]{}, INTERVAL_CLICK);
        playVibrate();
    }

    public void rgbOpen() {
        // Light packet only; no fan packets are sent for RGB commands.
        startAdvertising((byte) 0xC6, new byte[]{}, INTERVAL_CLICK);
        playVibrate();
    }

    public void rgbClose() {
        startAdvertising((byte) 0xC7, new byte[]{}, INTERVAL_CLICK);
        playVibrate();
    }

    public void aidOpen() {
        sendMessage((byte) 0xAF, new byte[]{}, FTD_CMD_LED_AID_ON, new byte[]{}, FTD_CMD_LED_AID_ON, new byte[]{}, INTERVAL_CLICK);
        playVibrate();
    }

    public void aidClose() {
        sendMessage((byte) 0xB0, new byte[]{}, FTD_CMD_LED_AID_OFF, new byte[]{}, FTD_CMD_LED_AID_OFF, new byte[]{}, INTERVAL_CLICK);
        playVibrate();
    }

    /**
     * While the press lasts, a separate timer calls the synchronous startAdvertising every 120 ms.
     * Each call restarts the 40-tick repeat with a freshly built packet and sequence number, so
     * the packet keeps going out until removeAidMessages is called. This path skips the debounce
     * gate.
     */
    public synchronized void aidLong() {
        removeAidMessages();
        mAidTimer = new Timer();
        mAidTimer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // A tick that was already running when the press ended sends nothing.
                                   synchronized (BLERequest.this) {
                                       if (mAidTimer != null)
                                           startAdvertising((byte) 0xB1, new byte[]{0x00, 0x00, 0x00});
                                   }
                               }
                           }
                , 0, 120);
        playVibrate();
    }

    public synchronized void removeAidMessages() {
        if (mAidTimer != null) {
            mAidTimer.cancel();
            mAidTimer = null;
        }
        // Also ends the repeats of the last long-press packet.
        removeMessages();
    }

    public void pairCode() {
        byte[] data = new byte[]{0x00, 0x00, 0x00};
        // The fan common payload carries the two masked id bytes from mUUID followed by 0x81; the
        // light payload is three zero bytes.
        byte[] data1 = new byte[]{mUUID[0], mUUID[1], (byte) 0x81};
        sendMessage((byte) 0xA2, data, FTD_CMD_LED_PAIR_CODE, data1, FTD_CMD_LED_PAIR_CODE, new byte[]{}, INTERVAL_CLICK);
        playVibrate();
    }

    public void clearCode() {
        sendMessage((byte) 0xA3, new byte[]{}, FTD_CMD_LED_CLEAR_CODE, new byte[]{}, FTD_CMD_LED_CLEAR_CODE, new byte[]{}, INTERVAL_CLICK);
        playVibrate();
    }

    public void setBeganBrightness(int temperature, int brightness) {
        // Light payload is the ratio brightness / BRIGHTNESS_MAX times 250, truncated to a byte; a
        // ratio of 0.5 gives 125.
        byte[] data = new byte[]{(byte) (brightness / Macro.BRIGHTNESS_MAX * 250f), 0x00, 0x00};
        // getColorTemps receives 1000 minus the temperature rather than the temperature itself.
        int invertedTemperature = 1000 - temperature;
        // The Began variants use the 360 ms window and do not vibrate, for drag updates. The Ended
        // variants use 80 ms and vibrate, so the final value gets through unless a send was
        // accepted within the last 80 ms.
        sendMessage((byte) 0xAD, data, FTD_CMD_LED_CT_BRIGHTNESS, getColorTemps(invertedTemperature, brightness, 0), FTD_CMD_LED_CT_BRIGHTNESS, getColorTemps(invertedTemperature, brightness, 1), INTERVAL_ACTION);
    }

    public void setEndedBrightness(int temperature, int brightness) {
        byte[] data = new byte[]{(byte) (brightness / Macro.BRIGHTNESS_MAX * 250f), 0x00, 0x00};
        int invertedTemperature = 1000 - temperature;
        sendMessage((byte) 0xAD, data, FTD_CMD_LED_CT_BRIGHTNESS, getColorTemps(invertedTemperature, brightness, 0), FTD_CMD_LED_CT_BRIGHTNESS, getColorTemps(invertedTemperature, brightness, 1), INTERVAL_CLICK);
        playVibrate();
    }

    public void setBeganRgbBrightness(int brightness) {
        // RGB brightness goes in a light packet only, scaled onto 0..250 as in setBeganBrightness.
        startAdvertising((byte) 0xC8, new byte[]{(byte) (brightness / Macro.BRIGHTNESS_MAX * 250f), 0x00, 0x00}, INTERVAL_ACTION);
    }

    public void setEndedRgbBrightness(int brightness) {
        startAdvertising((byte) 0xC8, new byte[]{(byte) (brightness / Macro.BRIGHTNESS_MAX * 250f), 0x00, 0x00}, INTERVAL_CLICK);
        playVibrate();
    }

    public void setBeganColorTemperature(int temperature, int brightness) {
        // Here the light payload scales the temperature against COLORTEMP_MAX onto 0..250, while
        // the fan packets still carry both channels from getColorTemps.
        byte[] data = new byte[]{(byte) (temperature / Macro.COLORTEMP_MAX * 250f), 0x00, 0x00};
        int invertedTemperature = 1000 - temperature;
        sendMessage((byte) 0xAE, data, FTD_CMD_LED_CT_BRIGHTNESS, getColorTemps(invertedTemperature, brightness, 0), FTD_CMD_LED_CT_BRIGHTNESS, getColorTemps(invertedTemperature, brightness, 1), INTERVAL_ACTION);
    }

    public void setEndedColorTemperature(int temperature, int brightness) {
        byte[] data = new byte[]{(byte) (temperature / Macro.COLORTEMP_MAX * 250f), 0x00, 0x00};
        int invertedTemperature = 1000 - temperature;
        sendMessage((byte) 0xAE, data, FTD_CMD_LED_CT_BRIGHTNESS, getColorTemps(invertedTemperature, brightness, 0), FTD_CMD_LED_CT_BRIGHTNESS, getColorTemps(invertedTemperature, brightness, 1), INTERVAL_CLICK);
        playVibrate();
    }

    /**
     * Splits a temperature ratio c into two channels scaled by brightness. Brightness is floored
     * at 0.1, so even zero brightness yields at least 25 on the stronger channel.
     */
    private byte[] getColorTemps(int temperature, int brightness, int index) {
        float bright = brightness / Macro.BRIGHTNESS_MAX;

        float c = temperature / Macro.COLORTEMP_MAX;
        // The first channel stays full up to c = 0.5 and then falls linearly to 0 at c = 1. For
        // example, c = 0.75 at full brightness gives 0.5 * 255 = 127.
        float w = c > 0.5 ? (1.0f - c) * 2 : 1;
        w = w * Math.max(bright, 0.1f);
        float red = w * 255.0f;

        // The second channel rises linearly to full at c = 0.5 and stays full above it; c = 0.25
        // gives 127, and 255 casts to byte 0xFF.
        w = c > 0.5 ? 1 : c * 2;
        w = w * Math.max(bright, 0.1f);
        float green = w * 255.0f;
        // Index 0, used for the fan common packet, puts the channels in bytes 0 and 1. Any other
        // index, used for the single packet, shifts them to bytes 1 and 2.
        if (index == 0)
            return new byte[]{(byte) red, (byte) green, 0x00};
        else
            return new byte[]{0x00, (byte) red, (byte) green};
    }

    public void setBeganRgb(int rgb) {
        startAdvertising((byte) 0xCA, getRgbs(rgb), INTERVAL_ACTION);
    }

    public void setEndedRgb(int rgb) {
        startAdvertising((byte) 0xCA, getRgbs(rgb), INTERVAL_CLICK);
        playVibrate();
    }

    public void setTiming(int h, int m, int s) {
        // Fan packets get the total minutes clamped to 239: 3 h 5 min gives 185, while 5 h (300
        // min) is sent as 239. The light packet gets h, m and s cast to bytes separately.
        long timing = h * 60 + m;
        sendMessage((byte) 0xB2, new byte[]{(byte) h, (byte) m, (byte) s}, FTD_CMD_LED_TIMING, new byte[]{(byte) Math.min(timing, 239), 0x00, 0x00}, FTD_CMD_LED_TIMING, new byte[]{(byte) Math.min(timing, 239), 0x00, 0x00}, INTERVAL_CLICK);
        playVibrate();
    }

    public void setCancelTiming(int h, int m, int s) {
        // All three packets carry the raw h, m and s bytes.
        sendMessage((byte) 0xB3, new byte[]{(byte) h, (byte) m, (byte) s}, FTD_CMD_LED_TIMING, new byte[]{(byte) h, (byte) m, (byte) s}, FTD_CMD_LED_TIMING, new byte[]{(byte) h, (byte) m, (byte) s}, INTERVAL_CLICK);
        playVibrate();
    }

    /**
     * Indexes 0 to 4 and 6 go through moreMode, while 7 and 8 send a single light packet. Index 5
     * or any index above 8 sends nothing but still vibrates.
     */
    public void setMoreMode(int index) {
        switch (index)
        {
            case (0):
            case (1):
            case (2):
            case (3):
            case (4):
            case (6):
                moreMode(index);
                break;

            case (7):
                startAdvertising((byte) 0xBC, new byte[]{}, INTERVAL_CLICK);
                break;

            case (8):
                startAdvertising((byte) 0xBE, new byte[]{}, INTERVAL_CLICK);
                break;
        }
        playVibrate();
    }

    public void setRgbMoreMode(int index) {
        switch (index)
        {
            case (0):
            case (1):
            case (2):
            case (3):
            case (4):
            case (6):
                moreMode(index);
                break;

            case (7):
                startAdvertising((byte) 0xBC, new byte[]{}, INTERVAL_CLICK);
                break;

            case (8):
                startAdvertising((byte) 0xBE, new byte[]{}, INTERVAL_CLICK);
                break;

            // Indexes 9 to 14 send fixed colors through getRgbs; 0xFF0000, for example, becomes
            // 250, 0, 0.
            case (9):
                startAdvertising((byte) 0xCA, getRgbs(0xFF0000), INTERVAL_CLICK);
                break;

            case (10):
                startAdvertising((byte) 0xCA, getRgbs(0x00FF00), INTERVAL_CLICK);
                break;

            case (11):
                startAdvertising((byte) 0xCA, getRgbs(0x0000FF), INTERVAL_CLICK);
                break;

            case (12):
                startAdvertising((byte) 0xCA, getRgbs(0xFFFF00), INTERVAL_CLICK);
                break;

            case (13):
                startAdvertising((byte) 0xCA, getRgbs(0x00FFFF), INTERVAL_CLICK);
                break;

            case (14):
                startAdvertising((byte) 0xCA, getRgbs(0xFF00FF), INTERVAL_CLICK);
                break;
        }
        playVibrate();
    }

    /**
     * Indexes 7 to 10 send the same triple. Index 11 sends empty payloads, and 12 sends the same
     * commands with three zero bytes each.
     */
    public void setFanMoreMode(int index) {
        switch (index)
        {
            case (0):
            case (1):
            case (2):
            case (3):
            case (4):
            case (6):
                moreMode(index);
                break;

            case (7): {
                sendMessage((byte) 0x16, new byte[]{}, FTD_CMD_LED_TIMING, new byte[]{}, FTD_CMD_LED_TIMING, new byte[]{}, INTERVAL_CLICK);
                break;
            }
            case (8): {
                sendMessage((byte) 0x16, new byte[]{}, FTD_CMD_LED_TIMING, new byte[]{}, FTD_CMD_LED_TIMING, new byte[]{}, INTERVAL_CLICK);
                break;
            }
            case (9): {
                sendMessage((byte) 0x16, new byte[]{}, FTD_CMD_LED_TIMING, new byte[]{}, FTD_CMD_LED_TIMING, new byte[]{}, INTERVAL_CLICK);
                break;
            }
            case (10): {
                sendMessage((byte) 0x16, new byte[]{}, FTD_CMD_LED_TIMING, new byte[]{}, FTD_CMD_LED_TIMING, new byte[]{}, INTERVAL_CLICK);
                break;
            }
            case (11): {
                sendMessage((byte) 0x14, new byte[]{}, FTD_CMD_LED_FAN_DIRECTION, new byte[]{}, FTD_CMD_LED_FAN_DIRECTION, new byte[]{}, INTERVAL_CLICK);
                break;
            }
            case (12): {
                sendMessage((byte) 0x14, new byte[]{0x00, 0x00, 0x00}, FTD_CMD_LED_FAN_DIRECTION, new byte[]{0x00, 0x00, 0x00}, FTD_CMD_LED_FAN_DIRECTION, new byte[]{0x00, 0x00, 0x00}, INTERVAL_CLICK);
                break;
            }
        }
        playVibrate();
    }

    /**
     * Index 4, like any index not listed, sends nothing. Index 6 steps through the other modes on
     * successive calls.
     */
    private void moreMode(int index) {
        switch (index) {
            case 0:
                sendMessage((byte) 0xA8, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, INTERVAL_CLICK);
                break;
            case 1:
                sendMessage((byte) 0xA8, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, INTERVAL_CLICK);
                break;
            case 2:
                sendMessage((byte) 0xA8, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, INTERVAL_CLICK);
                break;
            case 3:
                sendMessage((byte) 0xA7, new byte[]{}, FTD_CMD_LED_NIGHTLIGHT, new byte[]{}, FTD_CMD_LED_NIGHTLIGHT, new byte[]{}, INTERVAL_CLICK);
                break;
            case 4: {
                break;
            }
            // currentIndex2 cycles 1, 2, 3 and maps to modes 1, 0, 2. The counter survives between
            // calls and is only reset here, after it reaches 3.
            case 6: {
                if (currentIndex2 >= 3)
                    currentIndex2 = 0;
                currentIndex2++;
                if (currentIndex2 == 1) {
                    moreMode(1);
                } else if (currentIndex2 == 2) {
                    moreMode(0);
                } else {
                    moreMode(2);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only indexes 0 and 1 send anything, and this path never vibrates.
     */
    public void setVoiceMoreMode(int index) {
        switch (index)
        {
            case (0):
                sendMessage((byte) 0xA8, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, INTERVAL_CLICK);
                break;
            case (1):
                sendMessage((byte) 0xA8, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, FTD_CMD_LED_CT_BRIGHTNESS, new byte[]{}, INTERVAL_CLICK);
                break;
        }
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException on unboxing
     * before anything is sent.
     */
    public void setEsFanLightSwitch(Boolean front) {
        if (front) {
            sendMessage(FTD_CMD_LED_FAN_LIGHT_ON, new byte[]{}, FTD_CMD_LED_FAN_LIGHT_ON, new byte[]{}, FTD_CMD_LED_FAN_LIGHT_ON, new byte[]{}, INTERVAL_CLICK);
        } else {
            sendMessage(FTD_CMD_LED_FAN_LIGHT_OFF, new byte[]{}, FTD_CMD_LED_FAN_LIGHT_OFF, new byte[]{}, FTD_CMD_LED_FAN_LIGHT_OFF, new byte[]{}, INTERVAL_CLICK);
        }
        playVibrate();
    }

    public void setEsFanSwitch(Boolean front, int index) {
        if (front) {
            // The speed is clamped to 1..6, so 0 is sent as 1 and 9 as 6. The fan payloads put
            // 0x20 before the speed, while the light payload starts with it.
            sendMessage((byte) 0x12, new byte[]{(byte) Math.min(Math.max(index, 1), 6), 0x00, 0x00}, FTD_CMD_LED_FAN_ON, new byte[]{0x20, (byte) Math.min(Math.max(index, 1), 6), 0x00}, FTD_CMD_LED_FAN_ON, new byte[]{0x20, (byte) Math.min(Math.max(index, 1), 6), 0x00}, INTERVAL_CLICK);
        } else {
            sendMessage((byte) 0x12, new byte[]{}, FTD_CMD_LED_FAN_OFF, new byte[]{}, FTD_CMD_LED_FAN_OFF, new byte[]{}, INTERVAL_CLICK);
        }
        playVibrate();
    }

    /**
     * Every branch sends only a single light packet with an empty payload; any index above 5 sends
     * nothing but still vibrates.
     */
    public void setFanEeMoreMode(int index) {
        switch (index)
        {
            case (0):
                startAdvertising((byte) 0x14, new byte[]{}, INTERVAL_CLICK);
                break;

            case (1):
                startAdvertising((byte) 0x15, new byte[]{}, INTERVAL_CLICK);
                break;

            case (2):
                startAdvertising((byte) 0x14, new byte[]{}, INTERVAL_CLICK);
                break;

            case (3):
                startAdvertising((byte) 0x16, new byte[]{}, INTERVAL_CLICK);
                break;

            case (4):
                startAdvertising((byte) 0x16, new byte[]{}, INTERVAL_CLICK);
                break;

            case (5):
                startAdvertising((byte) 0x16, new byte[]{}, INTERVAL_CLICK);
                break;
        }
        playVibrate();
    }

    /**
     * Builds the same packets as the on branch of setEsFanSwitch, with the same 1..6 clamp.
     */
    public void setEsFanSpeed(int index) {
        // 风速 (1~6)
        sendMessage((byte) 0x12, new byte[]{(byte) Math.min(Math.max(index, 1), 6), 0x00, 0x00}, FTD_CMD_LED_FAN_ON, new byte[]{0x20, (byte) Math.min(Math.max(index, 1), 6), 0x00}, FTD_CMD_LED_FAN_ON, new byte[]{0x20, (byte) Math.min(Math.max(index, 1), 6), 0x00}, INTERVAL_CLICK);
        playVibrate();
    }

    /**
     * Uses the context captured at construction. It is called after the send has been handed off,
     * whether or not the debounce accepted it.
     */
    private void playVibrate() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /**
     * Each 8-bit channel is scaled from 0..255 onto 0..250 and truncated; a channel value of 128
     * gives 125.
     */
    private byte[] getRgbs(int rgb) {
        return new byte[]{(byte) ((((0xFF0000 & rgb) >> 16) / 255.0f * 250f)), (byte) ((((0xFF00 & rgb) >> 8) / 255.0f * 250f)), (byte) (((0xFF & rgb)) / 255.0f * 250f)};
    }

}
