package com.google.android.gms.common;

final class gb extends i_2.bc_2 {

    gb(byte[] signatureBytes) {
        super(signatureBytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }

}
