/*
 * Supplies certificate bytes to GoogleCertificates.CertData by overriding getBytes with a fixed
 * literal converted by Latin1.toBytes.
 */
package com.google.android.gms.common;

final class hc extends GoogleCertificates.CertData {
    hc(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
