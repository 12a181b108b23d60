/*
 * Certificate data type that passes its constructor bytes to the superclass and overrides getBytes
 * with a fixed Latin-1 string literal.
 */
package com.google.android.gms.common;

final class fg extends GoogleCertificates.CertData {
    fg(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
