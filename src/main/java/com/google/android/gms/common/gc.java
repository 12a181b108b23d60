package com.google.android.gms.common;

final class gc extends i_2.bc_2 {

    gc(byte[] signatureBytes) {
        super(signatureBytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }

}
