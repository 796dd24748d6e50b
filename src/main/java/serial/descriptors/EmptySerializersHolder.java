/*
 * Shared zero-length o7.b_2 array, so callers need not allocate their own empty one.
 */
package serial.descriptors;

public abstract class EmptySerializersHolder {
    public static final o7.b_2[] emptySerializers = new o7.b_2[0];
}
