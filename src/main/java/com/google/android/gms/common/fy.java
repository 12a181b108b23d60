/*
 * A GoogleCertificates.CertData subclass that hands its array to the superclass and overrides
 * getBytes with Latin1.toBytes of a constant literal.
 */
package com.google.android.gms.common;

final class fy extends GoogleCertificates.CertData
{
    fy(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
