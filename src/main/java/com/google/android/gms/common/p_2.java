/*
 * Certificate data subclass; getBytes returns a fixed string constant converted via
 * GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class p_2 extends GoogleCertificates.CertData {

    p_2(byte[] arr) {
        super(arr);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
