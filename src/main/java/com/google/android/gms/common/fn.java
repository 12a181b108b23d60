/*
 * Supplies certificate data by overriding getBytes to return a fixed string literal encoded
 * through GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class fn
extends GoogleCertificates.CertData {
    fn(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
