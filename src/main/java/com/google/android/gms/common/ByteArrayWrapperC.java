/*
 * CertData subclass that gives its constructor bytes to the parent and returns a fixed
 * Latin1-encoded constant from getBytes.
 */
package com.google.android.gms.common;

final class ByteArrayWrapperC extends GoogleCertificates.CertData {
    ByteArrayWrapperC(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
