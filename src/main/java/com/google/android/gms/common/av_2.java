package com.google.android.gms.common;

/**
 * Byte-backed entry whose bytes are decoded from an embedded string.
 */
final class av_2 extends i_2.bc_2 {

    av_2(byte[] customValue) {
        super(customValue);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}
