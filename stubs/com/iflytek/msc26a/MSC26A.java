/*
 * Stand-in for the lamps' packet encoder MSC26A, a device library that is not rebuilt here: it
 * lays every argument out in order, with no encryption.
 */
package com.iflytek.msc26a;

import java.io.ByteArrayOutputStream;

public class MSC26A {

    public static byte[] msc26(byte[] mac, byte[] uuid, byte[] uid, byte group, byte cmd, byte sn, byte[] data,
                               byte[] mac1, byte[] uuid1, byte[] uid1) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(mac, 0, mac.length);
        out.write(uuid, 0, uuid.length);
        out.write(uid, 0, uid.length);
        out.write(group);
        out.write(cmd);
        out.write(sn);
        out.write(data, 0, data.length);
        out.write(mac1, 0, mac1.length);
        out.write(uuid1, 0, uuid1.length);
        out.write(uid1, 0, uid1.length);
        return out.toByteArray();
    }
}
