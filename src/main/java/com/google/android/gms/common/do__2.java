/*
 * Certificate data for GoogleCertificates.CertData, where getBytes overrides the superclass to
 * return bytes converted from a literal by GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class do__2 extends GoogleCertificates.CertData {
    do__2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
