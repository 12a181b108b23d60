/*
 * Subclasses GoogleCertificates.CertData; its getBytes override encodes a fixed literal through
 * GoogleCertificates.Latin1 and does not read the constructor argument.
 */
package com.google.android.gms.common;

final class ep_2 extends GoogleCertificates.CertData {
    ep_2(final byte[] bytes) {
        super(bytes);
    }
    
    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
