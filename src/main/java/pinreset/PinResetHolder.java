/*
 * Holds the PinResetStep of a screen's forgot-PIN request; PinResetTask updates it, and the
 * screen reads it when forgot PIN is pressed again. It is null until the first request starts.
 */
package pinreset;

public final class PinResetHolder {
    public Object step;
}
