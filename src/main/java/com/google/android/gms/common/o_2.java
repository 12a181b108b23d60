/*
 * Certificate data subclass whose getBytes override converts a fixed string constant through
 * GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class o_2 extends GoogleCertificates.CertData {

    o_2(byte[] arr) {
        super(arr);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
