/*
 * Gives GoogleCertificates.CertData fixed byte content, rebuilt from a Latin-1 literal on every
 * getBytes call.
 */
package com.google.android.gms.common;

final class EmptyDefaultByteBlob extends GoogleCertificates.CertData {

    EmptyDefaultByteBlob(byte[] seed) {
        super(seed);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }

}
