package com.google.android.gms.common;

final class fy extends i_2.bc_2
{
    fy(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
