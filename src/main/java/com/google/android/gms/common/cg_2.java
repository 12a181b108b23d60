package com.google.android.gms.common;

final class cg_2 extends i_2.bc_2 {
    cg_2(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
