/*
 * Certificate-data subclass that hands its constructor's byte array to CertData and overrides
 * getBytes to convert a fixed string literal through GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class ee_2 extends GoogleCertificates.CertData {
    ee_2(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
