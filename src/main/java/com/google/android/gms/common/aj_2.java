package com.google.android.gms.common;

final class aj_2 extends i_2.bc_2 {
    aj_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
