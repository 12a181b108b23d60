package com.google.android.gms.common;

/**
 * Byte-backed entry whose bytes are decoded from an embedded string.
 */
final class av_2 extends GoogleCertificates.CertData {

    av_2(byte[] customValue) {
        super(customValue);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
