/*
 * eq treats two nulls as equal and otherwise defers to that.equals(other); customEq is
 * subclass-defined.
 */
package ext.java.entities;

public abstract class CustomEq<T> {

    public static boolean eq(Object that, Object other)
    {
        return (that == null && other == null) ||
                (that != null && that.equals(other));
    }

    public abstract boolean customEq(T that, T other);
}
