package com.google.android.gms.common;

final class fx extends i_2.bc_2
{
    fx(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
