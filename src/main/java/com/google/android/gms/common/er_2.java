/*
 * A GoogleCertificates.CertData subclass whose getBytes override converts a fixed string literal
 * through GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class er_2 extends GoogleCertificates.CertData {
   er_2(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getBytes() {
      return GoogleCertificates.Latin1.toBytes("");
   }
}
