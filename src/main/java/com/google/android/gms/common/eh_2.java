/*
 * Certificate data whose constructor passes its bytes to GoogleCertificates.CertData and whose
 * getBytes returns a fixed literal converted through GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class eh_2 extends GoogleCertificates.CertData {

    eh_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
