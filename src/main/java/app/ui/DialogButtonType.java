/*
 * Identifies the three MessageDialog buttons; MessageDialog branches on the ordinal, so the
 * declaration order matters.
 */
package app.ui;

public enum DialogButtonType {
    TYPE_POSITIVE,
    TYPE_NEGATIVE,
    TYPE_NEUTRAL;

    DialogButtonType() {
    }
}
