/*
 * A GoogleCertificates.CertData subclass whose getBytes returns Latin1.toBytes of a fixed literal,
 * not the array passed to its constructor.
 */
package com.google.android.gms.common;

final class fx extends GoogleCertificates.CertData
{
    fx(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
