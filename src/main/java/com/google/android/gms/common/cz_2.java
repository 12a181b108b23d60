/*
 * Certificate data subclass: the parent receives the constructor bytes, and getBytes returns a
 * Latin1 conversion of a fixed literal.
 */
package com.google.android.gms.common;

final class cz_2 extends GoogleCertificates.CertData {
    cz_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
