/*
 * Describes a leaf value by serial name and q7.c_2 kind alone. It reports zero elements, and the
 * element queries d, g, i, j and k all throw IllegalStateException. c(), getAnnotations() and h()
 * fall back to q7.d_2.a_2 helpers, and two instances are equal when both name and kind match.
 */
package serial.descriptors;

import java.util.List;

public final class PrimitiveDescriptor implements q7.d_2 {
    private final String serialName;
    private final q7.c_2 kind;

    public PrimitiveDescriptor(String str, q7.c_2 kind) {
        T6.o_2.f(str, "serialName");
        T6.o_2.f(kind, "kind");
        this.serialName = str;
        this.kind = kind;
    }

    /**
     * Declared to return Void but always throws, so the E6.e_2 throws that follow each call are
     * never reached.
     */
    private final Void throwNoElements() {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public String a() {
        return this.serialName;
    }

    @Override
    public boolean c() {
        return q7.d_2.a_2.c(this);
    }

    @Override
    public int d(String str) {
        // The name is null-checked first, so a null name fails there before the
        // IllegalStateException.
        T6.o_2.f(str, "name");
        throwNoElements();
        throw new E6.e_2();
    }

    @Override
    public q7.c_2 e() {
        return this.kind;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrimitiveDescriptor)) {
            return false;
        }
        return T6.o_2.a(a(), ((PrimitiveDescriptor) obj).a()) && T6.o_2.a(e(), ((PrimitiveDescriptor) obj).e());
    }

    @Override
    public int f() {
        // Zero elements, which matches the element queries throwing for every index.
        return 0;
    }

    @Override
    public String g(int i2) {
        throwNoElements();
        throw new E6.e_2();
    }

    @Override
    public List getAnnotations() {
        return q7.d_2.a_2.a(this);
    }

    @Override
    public int hashCode() {
        // Kind hash times 31 plus name hash, matching equals, which compares exactly these two
        // values.
        return (e().hashCode() * 31) + a().hashCode();
    }

    @Override
    public List i(int i2) {
        throwNoElements();
        throw new E6.e_2();
    }

    @Override
    public q7.d_2 j(int i2) {
        throwNoElements();
        throw new E6.e_2();
    }

    @Override
    public boolean k(int i2) {
        throwNoElements();
        throw new E6.e_2();
    }

    @Override
    public boolean h() {
        return q7.d_2.a_2.b(this);
    }

    @Override
    public String toString() {
        return "PrimitiveDescriptor(" + a() + ")";
    }
}
