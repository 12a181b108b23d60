/*
 * Extends the certificate data type, passing constructor bytes upward and overriding getBytes to
 * Latin-1-encode a fixed string.
 */
package com.google.android.gms.common;

final class aj_2 extends GoogleCertificates.CertData {
    aj_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
