/*
 * Final ByteBlock subclass that passes its bytes to the superclass and overrides only emptyBytes.
 */
package app.codec;

final class ByteBlockPrimary extends ByteBlock {
    ByteBlockPrimary(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        // Calls ByteStrings.decode on every invocation; no result is cached here.
        return ByteStrings.decode("");
    }
}
