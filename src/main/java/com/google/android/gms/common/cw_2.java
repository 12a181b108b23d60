package com.google.android.gms.common;

/**
 * {@code byte[]} wrapper whose {@link #getBytes()} returns the bytes of an embedded string.
 */
final class cw_2 extends GoogleCertificates.CertData {

    cw_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }

}
