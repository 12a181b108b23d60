/*
 * Supplies a GoogleCertificates.CertData whose getBytes result is a fixed string encoded through
 * GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class hj extends GoogleCertificates.CertData {
    hj(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
