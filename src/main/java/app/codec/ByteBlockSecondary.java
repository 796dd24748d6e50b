/*
 * Final ByteBlock subclass whose only override is emptyBytes; the constructor hands its bytes
 * straight to ByteBlock.
 */
package app.codec;

final class ByteBlockSecondary extends ByteBlock {
    ByteBlockSecondary(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        // Same decode of an empty string as ByteBlockPrimary, repeated on every call.
        return ByteStrings.decode("");
    }
}
