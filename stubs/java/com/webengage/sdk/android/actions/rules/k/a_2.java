/*
 * Stands in for part of the WebEngage SDK (not on Maven Central): the converter that c_2 hands every plain
 * token of an expression to.
 */
package com.webengage.sdk.android.actions.rules.k;

public interface a_2 {

    Object a(String token);
}
