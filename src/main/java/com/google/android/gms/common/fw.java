/*
 * A GoogleCertificates.CertData subclass whose getBytes ignores the constructor array and returns
 * GoogleCertificates.Latin1.toBytes of a fixed literal.
 */
package com.google.android.gms.common;

final class fw extends GoogleCertificates.CertData
{
    fw(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
