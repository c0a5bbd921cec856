/*
 * Static helpers: an equality test in which two nulls are equal and a single null is not, and a
 * set builder that returns an empty set for a null array and collapses duplicates.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Collection of utility methods.
 */
public final class Utils {

    public static boolean nullSafeEquals(Object o1, Object o2) {
            if (o1 == null && o2 == null)
                    return true;
            if (o1 == null || o2 == null)
                    return false;
            return o1.equals(o2);
    }

    public static <E> Set<E> setOf(E... es) {
            if (es == null) return new HashSet<E>();
            return new HashSet<E>(Arrays.asList(es));
    }

}
