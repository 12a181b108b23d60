/*
 * A CertData subclass whose getBytes result comes from Latin1.toBytes on a literal, independent of
 * the array passed to the constructor.
 */
package com.google.android.gms.common;

final class eg_2 extends GoogleCertificates.CertData {
    eg_2(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected byte[] getBytes() {
        return GoogleCertificates.Latin1.toBytes("");
    }
}
