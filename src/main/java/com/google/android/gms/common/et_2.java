/*
 * A CertData subclass whose getBytes output comes from a string constant passed to
 * GoogleCertificates.Latin1.toBytes.
 */
package com.google.android.gms.common;

final class et_2 extends GoogleCertificates.CertData {
   et_2(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getBytes() {
      return GoogleCertificates.Latin1.toBytes("");
   }
}
