/*
 * Same shape as ee_2: the constructor forwards the bytes to CertData, while getBytes ignores them
 * and returns the Latin1 conversion of a constant.
 */
package com.google.android.gms.common;

final class ef_2 extends GoogleCertificates.CertData {
    ef_2(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
