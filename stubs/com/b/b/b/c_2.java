// Stand-in for JavaMail's BASE64 encoder under a shrunk name.
package com.b.b.b;

import com.sun.mail.util.BASE64EncoderStream;

public class c_2 {

    public static byte[] a(byte[] data) {
        return BASE64EncoderStream.encode(data);
    }
}
