/*
 * Singleton o7.b_2 for strings. It encodes through encoder.q, decodes through decoder.k, and
 * describes itself with one shared PrimitiveDescriptor named "kotlin.String".
 */
package serial.descriptors;

public final class StringSerializer implements o7.b_2 {
    public static final StringSerializer INSTANCE = new StringSerializer();
    private static final q7.d_2 descriptor = new PrimitiveDescriptor("kotlin.String", q7.c_2.e_2.a);

    private StringSerializer() {
    }

    public void serializeString(r7.f_2 encoder, String str) {
        T6.o_2.f(encoder, "encoder");
        T6.o_2.f(str, "value");
        encoder.q(str);
    }

    @Override
    public q7.d_2 a() {
        return descriptor;
    }

    @Override
    public void e(r7.f_2 encoder, Object value) {
        // Casts without checking, so a value that is not a String fails here with
        // ClassCastException.
        serializeString(encoder, (String) value);
    }

    @Override
    public String c(r7.e_2 decoder) {
        T6.o_2.f(decoder, "decoder");
        return decoder.k();
    }
}
