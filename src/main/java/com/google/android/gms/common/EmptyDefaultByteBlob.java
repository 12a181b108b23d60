package com.google.android.gms.common;

final class EmptyDefaultByteBlob extends i_2.bc_2 {

    EmptyDefaultByteBlob(byte[] seed) {
        super(seed);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }

}
