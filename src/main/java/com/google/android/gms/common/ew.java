package com.google.android.gms.common;

final class ew
  extends i_2.bc_2
{
  ew(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected byte[] b()
  {
    return i_2.a_2.a("");
  }
}
