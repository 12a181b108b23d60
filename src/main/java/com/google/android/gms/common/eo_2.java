/*
 * Overrides GoogleCertificates.CertData so that getBytes returns a Latin-1-encoded string
 * constant; the constructor's bytes only go to the superclass.
 */
package com.google.android.gms.common;

final class eo_2 extends GoogleCertificates.CertData {
    eo_2(final byte[] bytes) {
        super(bytes);
    }
    
    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
