package com.google.android.gms.common;

/**
 * Byte-backed entry whose bytes are decoded from an embedded string.
 */
final class au_2 extends GoogleCertificates.CertData {
    
    au_2(byte[] value) {
        super(value);
    }
    
    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
