package com.google.android.gms.common;

final class eo_2 extends i_2.bc_2 {
    eo_2(final byte[] bytes) {
        super(bytes);
    }
    
    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
