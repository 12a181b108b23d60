package com.google.android.gms.common;

final class fw extends i_2.bc_2
{
    fw(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
