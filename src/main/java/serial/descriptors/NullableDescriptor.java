/*
 * Wraps a q7.d_2 descriptor as its nullable form. The serial name gets a trailing '?', c() always
 * reports true, and every other descriptor query forwards to the wrapped descriptor. Equality and
 * hashing depend only on the wrapped descriptor, so two wrappers of equal originals are equal.
 */
package serial.descriptors;

import java.util.List;
import java.util.Set;

public final class NullableDescriptor implements q7.d_2, c_2 {
    private final Set elementNames;
    private final q7.d_2 original;
    private final String nullableName;

    public NullableDescriptor(q7.d_2 serialDescriptor) {
        T6.o_2.f(serialDescriptor, "original");
        this.original = serialDescriptor;
        this.nullableName = serialDescriptor.a() + '?';
        // Element names are computed once here from the original via n_2.a, and b() then returns
        // this same set.
        this.elementNames = n_2.a(serialDescriptor);
    }

    @Override
    public String a() {
        return this.nullableName;
    }

    @Override
    public Set b() {
        return this.elementNames;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public int d(String str) {
        T6.o_2.f(str, "name");
        return this.original.d(str);
    }

    @Override
    public q7.f_2 e() {
        return this.original.e();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NullableDescriptor)) {
            return false;
        }
        if (!T6.o_2.a(this.original, ((NullableDescriptor) obj).original)) {
            return false;
        }
        return true;
    }

    @Override
    public int f() {
        return this.original.f();
    }

    @Override
    public String g(int i2) {
        return this.original.g(i2);
    }

    @Override
    public List getAnnotations() {
        return this.original.getAnnotations();
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 makes the hash differ from the original's own hash while staying
        // consistent with equals, which also compares only the originals.
        return this.original.hashCode() * 31;
    }

    @Override
    public List i(int i2) {
        return this.original.i(i2);
    }

    @Override
    public q7.d_2 j(int i2) {
        return this.original.j(i2);
    }

    @Override
    public boolean k(int i2) {
        return this.original.k(i2);
    }

    @Override
    public boolean h() {
        return this.original.h();
    }

    public final q7.d_2 getOriginal() {
        return this.original;
    }

    @Override
    public String toString() {
        // Built from the original's toString rather than from nullableName, so this text can
        // differ from a().
        return this.original + "?";
    }
}
