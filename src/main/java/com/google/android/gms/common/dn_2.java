/*
 * Certificate data for GoogleCertificates.CertData; the constructor hands its bytes to the
 * superclass, while getBytes encodes a fixed literal through Latin1.
 */
package com.google.android.gms.common;

final class dn_2 extends GoogleCertificates.CertData {
    dn_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
