/*
 * Certificate data subclass whose getBytes returns a Latin1-converted string literal instead of
 * the constructor's bytes.
 */
package com.google.android.gms.common;

final class w_2 extends GoogleCertificates.CertData {
    w_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
