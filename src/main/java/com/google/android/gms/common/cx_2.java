/*
 * Certificate data subclass: the constructor passes its bytes to the parent, while getBytes
 * converts a fixed string literal through Latin1.
 */
package com.google.android.gms.common;

final class cx_2 extends GoogleCertificates.CertData {
    cx_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
