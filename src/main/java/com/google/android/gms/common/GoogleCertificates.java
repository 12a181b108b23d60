/*
 * Holds CertData, an abstract source of certificate bytes, and Latin1, which turns a String into
 * bytes one character per byte.
 */
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

final class GoogleCertificates {
    static abstract class CertData {
        CertData(byte[] bytes) {
        }

        protected abstract byte[] getBytes();
    }

    static final class Latin1 {
        static byte[] toBytes(String s) {
            return s.getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
