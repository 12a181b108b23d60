package com.google.android.gms.common;

final class EmptyFallbackByteBlob extends CodecHelpers.ByteArrayBase {

    EmptyFallbackByteBlob(byte[] seed) {
        super(seed);
    }

    @Override
    protected byte[] computeBytes() {
        return CodecHelpers.ByteHelper.toBytes("");
    }

}
