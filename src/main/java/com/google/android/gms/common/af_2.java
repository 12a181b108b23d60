/*
 * Defines a certificate-data subclass whose getBytes override converts a fixed string through the
 * shared Latin-1 helper.
 */
package com.google.android.gms.common;

final class af_2 extends GoogleCertificates.CertData {
    af_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
