package com.google.android.gms.common;

final class EmptyPaddingByteBlob extends CodecHelpers.ByteArrayBase {

    EmptyPaddingByteBlob(byte[] seed) {
        super(seed);
    }

    @Override
    protected byte[] computeBytes() {
        return CodecHelpers.ByteHelper.toBytes("");
    }

}
