/*
 * Certificate data subclass that hands its constructor array to CertData and overrides getBytes
 * with a Latin1-converted constant.
 */
package com.google.android.gms.common;

final class s_2 extends GoogleCertificates.CertData {

    s_2(byte[] arr) {
        super(arr);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
