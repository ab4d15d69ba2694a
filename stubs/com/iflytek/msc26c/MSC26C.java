/*
 * Stand-in for the lamps' packet encoder MSC26C, a device library that is not rebuilt here: it
 * lays every argument out in order, with no encryption, padded with 0 to an even length because
 * the bytes are advertised in pairs.
 */
package com.iflytek.msc26c;

import java.io.ByteArrayOutputStream;

public class MSC26C {

    public static byte[] msc26(byte[] head, byte[] uuid, byte type, byte group, byte cmd, byte sn, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        out.write(uuid, 0, uuid.length);
        out.write(type);
        out.write(group);
        out.write(cmd);
        out.write(sn);
        out.write(data, 0, data.length);
        if (out.size() % 2 != 0) {
            out.write(0);
        }
        return out.toByteArray();
    }
}
