/*
 * Certificate data for GoogleCertificates.CertData, whose getBytes returns a Latin1-encoded string
 * literal rather than the constructor's bytes.
 */
package com.google.android.gms.common;

final class dj_2 extends GoogleCertificates.CertData {
    dj_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
