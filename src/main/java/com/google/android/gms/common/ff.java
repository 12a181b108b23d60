package com.google.android.gms.common;

final class ff
  extends i_2.bc_2
{
  ff(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected byte[] b()
  {
    return i_2.a_2.a("");
  }
}
