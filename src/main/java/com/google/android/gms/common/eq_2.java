/*
 * Extends GoogleCertificates.CertData, passing constructor bytes to super, while getBytes returns
 * the literal's bytes encoded by GoogleCertificates.Latin1.toBytes.
 */
package com.google.android.gms.common;

final class eq_2 extends GoogleCertificates.CertData {
    eq_2(final byte[] bytes) {
        super(bytes);
    }
    
    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
