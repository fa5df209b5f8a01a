/*
 * Index checks of the read-only lists in app.collections, with messages naming the index.
 */
package app.util;

public final class Checks {

    // Throws unless 0 <= start <= end <= size.
    public static void checkRange(int start, int end, int size) {
        if (start < 0 || start > size) {
            throw new IndexOutOfBoundsException(indexMessage(start, size, "start index"));
        }
        if (end < 0 || end > size) {
            throw new IndexOutOfBoundsException(indexMessage(end, size, "end index"));
        }
        if (end < start) {
            throw new IndexOutOfBoundsException("end index (" + end + ") must not be less than start index (" + start + ")");
        }
    }

    public static String indexMessage(int index, int size, String name) {
        if (index < 0) {
            return name + " (" + index + ") must not be negative";
        }
        return name + " (" + index + ") must not be greater than size (" + size + ")";
    }
}
