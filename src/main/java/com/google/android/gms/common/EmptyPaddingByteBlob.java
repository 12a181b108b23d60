/*
 * Extends GoogleCertificates.CertData, declaring no fields; getBytes converts a constant Latin-1
 * literal through Latin1.toBytes on each call.
 */
package com.google.android.gms.common;

final class EmptyPaddingByteBlob extends GoogleCertificates.CertData {

    EmptyPaddingByteBlob(byte[] seed) {
        super(seed);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }

}
