package com.google.android.gms.common;

final class fn
extends i_2.bc_2 {
    fn(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
