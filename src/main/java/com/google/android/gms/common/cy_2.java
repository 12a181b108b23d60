/*
 * Certificate data subclass whose getBytes converts a fixed literal through Latin1 instead of
 * returning the constructor's bytes.
 */
package com.google.android.gms.common;

final class cy_2 extends GoogleCertificates.CertData {
    cy_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
