/*
 * Certificate-data subclass that hands its array to the parent and overrides getBytes with a
 * constant string's Latin1 encoding.
 */
package com.google.android.gms.common;

final class fr extends GoogleCertificates.CertData {
    fr(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
