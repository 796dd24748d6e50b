/*
 * Mutable pair of two nullable objects compared by value; equals treats two nulls as equal.
 */
package util;

public class Pair {

    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    private boolean equalsNullable(Object o1, Object o2) {
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) return false;
        Pair p = (Pair) o;
        return equalsNullable(p.first, this.first) && equalsNullable(p.second, this.second);
    }

    public int hashCode() {
        // XORs the element hashes, with null counting as 0, so Pair(a, b) and Pair(b, a) hash
        // alike without being equal.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

}
