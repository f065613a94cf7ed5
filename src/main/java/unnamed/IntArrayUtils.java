/*
 * Unboxes an Integer array into an int array, passing null through as null.
 */
package unnamed;

public class IntArrayUtils {

    public static final int[] EMPTY_INT_ARRAY = new int[0];

    public static int[] toIntArray(Integer[] array) {
        if (array == null) {
            return null;
        }

        // Empty input returns one shared constant; a null element throws NullPointerException when
        // unboxed.
        if (array.length == 0) {
            return EMPTY_INT_ARRAY;
        }

        int[] r = new int[array.length];

        for (int i = 0; i < array.length; i++) {
            r[i] = array[i];
        }

        return r;
    }

}
