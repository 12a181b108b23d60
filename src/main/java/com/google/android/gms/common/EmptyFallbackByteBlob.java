/*
 * Extends GoogleCertificates.CertData, passing its seed straight to the parent and answering
 * getBytes with a converted Latin-1 literal.
 */
package com.google.android.gms.common;

final class EmptyFallbackByteBlob extends GoogleCertificates.CertData {

    EmptyFallbackByteBlob(byte[] seed) {
        super(seed);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }

}
