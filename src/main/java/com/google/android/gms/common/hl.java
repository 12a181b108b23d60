package com.google.android.gms.common;

final class hl extends GoogleCertificates.CertData {
    hl(byte[] bytes) {
        super(bytes);
    }

    // Bytes decoded from an empty string.
    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
