package com.google.android.gms.common;

final class ep_2 extends i_2.bc_2 {
    ep_2(final byte[] bytes) {
        super(bytes);
    }
    
    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
