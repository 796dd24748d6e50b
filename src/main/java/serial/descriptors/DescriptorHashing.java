/*
 * Derives a descriptor hash in one static method by walking the descriptor's elements twice, once
 * for their names and once for their kinds.
 */
package serial.descriptors;

import java.util.Arrays;
import java.util.Iterator;

public abstract class DescriptorHashing {
    // Combines the serial name, the type parameters, the element names and the element kinds.
    public static final int computeHash(q7.d_2 serialDescriptor, q7.d_2[] serialDescriptorArr) {
        T6.o_2.f(serialDescriptor, "<this>");
        T6.o_2.f(serialDescriptorArr, "typeParams");
        int nameHash = serialDescriptor.a().hashCode();
        int typeParamsHash = Arrays.hashCode(serialDescriptorArr);
        // The iterable is iterated twice below, so q7.e_2.a must return something that can be
        // traversed more than once.
        Iterable iterable = q7.e_2.a(serialDescriptor);
        Iterator namesIterator = iterable.iterator();
        int elementNamesHash = 1;
        // Folds like List.hashCode: start at 1, then h = 31*h + hash, with null counting as 0. For
        // example, names "x" and "y" give (31 + hash("x")) * 31 + hash("y").
        while (namesIterator.hasNext()) {
            Object element = namesIterator.next();
            elementNamesHash = elementNamesHash * 31;
            String elementName = ((q7.d_2) element).a();
            elementNamesHash = elementNamesHash + (elementName == null ? 0 : elementName.hashCode());
        }
        Iterator it = iterable.iterator();
        int elementKindsHash = 1;
        while (it.hasNext()) {
            q7.f_2 kind = ((q7.d_2) it.next()).e();
            elementKindsHash = (elementKindsHash * 31) + (kind == null ? 0 : kind.hashCode());
        }
        // Chains the four parts with multiplier 31 in a fixed order, so reordering the parts
        // changes the result; int overflow simply wraps.
        return ((((nameHash * 31) + typeParamsHash) * 31 + elementNamesHash) * 31) + elementKindsHash;
    }
}
