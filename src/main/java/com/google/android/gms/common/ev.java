/*
 * Certificate data holder whose getBytes encodes a fixed string literal via
 * GoogleCertificates.Latin1.
 */
package com.google.android.gms.common;

final class ev
  extends GoogleCertificates.CertData
{
  ev(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected byte[] getBytes()
  {
    return GoogleCertificates.Latin1.toBytes("");
  }
}
