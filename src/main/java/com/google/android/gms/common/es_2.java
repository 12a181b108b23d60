/*
 * A CertData subclass that keeps the constructor bytes in the parent and builds getBytes from a
 * literal using Latin1.
 */
package com.google.android.gms.common;

final class es_2 extends GoogleCertificates.CertData {
   es_2(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getBytes() {
      return GoogleCertificates.Latin1.toBytes("");
   }
}
