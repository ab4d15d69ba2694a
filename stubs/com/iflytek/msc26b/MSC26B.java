/*
 * Stand-in for the lamps' packet encoder MSC26B, a device library that is not rebuilt here: it
 * lays every argument out in order, with no encryption.
 */
package com.iflytek.msc26b;

import java.io.ByteArrayOutputStream;

public class MSC26B {

    public static byte[] msc26a(byte[] mac, byte[] uuid, byte type, byte group, byte cmd, byte sn, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(mac, 0, mac.length);
        out.write(uuid, 0, uuid.length);
        out.write(type);
        out.write(group);
        out.write(cmd);
        out.write(sn);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }
}
