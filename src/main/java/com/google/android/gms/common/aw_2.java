package com.google.android.gms.common;

/**
 * Byte-backed entry whose bytes are decoded from an embedded string.
 */
final class aw_2 extends i_2.bc_2 {

    aw_2(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
