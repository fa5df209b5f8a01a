/*
 * Stands in for part of the WebEngage SDK (not on Maven Central): a token of c_2 that gives a value with no
 * operands.
 */
package com.webengage.sdk.android.actions.rules.k;

public interface h {

    Object a();
}
