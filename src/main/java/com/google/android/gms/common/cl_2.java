package com.google.android.gms.common;

/**
 * {@code byte[]} wrapper whose {@link #b()} returns the bytes of an embedded string.
 */
final class cl_2 extends i_2.bc_2 {

    cl_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }

}
