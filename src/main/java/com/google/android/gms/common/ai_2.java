/*
 * Certificate-data subclass: the constructor forwards its bytes to the parent, and getBytes
 * converts a fixed string with the Latin-1 helper.
 */
package com.google.android.gms.common;

final class ai_2 extends GoogleCertificates.CertData {
    ai_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
