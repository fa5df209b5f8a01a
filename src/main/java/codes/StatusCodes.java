/*
 * Turns a stored 1-based type code back into the ordinal of the enum constant it was written
 * from; code 0 stands for no constant (a null enum) and fails as unboxing it would.
 */
package codes;

public final class StatusCodes {

    public static int ordinal(int code) {
        if (code == 0) {
            throw new NullPointerException();
        }
        return code - 1;
    }

    public static int ordinalOf(int code) {
        return ordinal(code);
    }
}
