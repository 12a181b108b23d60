/*
 * Subclass of GoogleCertificates.CertData that hands its array to the superclass and overrides
 * getBytes with a Latin1-converted constant string.
 */
package com.google.android.gms.common;

final class cg_2 extends GoogleCertificates.CertData {
    cg_2(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
