/*
 * Certificate data that passes its signature bytes to the CertData base and overrides getBytes
 * with a Latin1-converted string constant.
 */
package com.google.android.gms.common;

final class gc extends GoogleCertificates.CertData {

    gc(byte[] signatureBytes) {
        super(signatureBytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }

}
