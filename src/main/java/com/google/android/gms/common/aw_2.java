package com.google.android.gms.common;

/**
 * Byte-backed entry whose bytes are decoded from an embedded string.
 */
final class aw_2 extends GoogleCertificates.CertData {

    aw_2(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
