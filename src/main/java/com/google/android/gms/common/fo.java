/*
 * Supplies certificate data by overriding getBytes to return a fixed string literal encoded
 * through GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class fo
extends GoogleCertificates.CertData {
    fo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
