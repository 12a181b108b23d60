/*
 * Certificate data holder whose getBytes encodes a fixed string literal via
 * GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class ew
  extends GoogleCertificates.CertData
{
  ew(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected byte[] getBytes()
  {
    return GoogleCertificates.Latin1.toBytes("");
  }
}
