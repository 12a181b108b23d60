/*
 * Supplies a GoogleCertificates.CertData whose getBytes result is a fixed string encoded through
 * GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class hk extends GoogleCertificates.CertData {
    hk(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
