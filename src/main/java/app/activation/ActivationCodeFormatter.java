/*
 * Gives the event id that EventSyncService reports for an activation event type (1 install
 * referrer activation, 2 product-code activation): the type number is the id.
 */
package app.activation;

public final class ActivationCodeFormatter {
    public static int forType(int type) {
        return type;
    }

    /**
     * Null check of a type code that stands for an enum constant (Threat, ScanRequest): code 0 is
     * the null constant and is refused.
     */
    public static void checkNotNull(int code, String name) {
        if (code == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameterNotNull(int code, String name) {
        checkNotNull(code, name);
    }

    public static String concat(String first, int number, String last) {
        return first + number + last;
    }
}
