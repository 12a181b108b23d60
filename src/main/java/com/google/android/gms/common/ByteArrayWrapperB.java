/*
 * CertData subclass that gives its constructor bytes to the parent and returns a fixed
 * Latin1-encoded constant from getBytes.
 */
package com.google.android.gms.common;

final class ByteArrayWrapperB extends GoogleCertificates.CertData {
    ByteArrayWrapperB(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
