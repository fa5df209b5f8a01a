/*
 * Stands in for part of the WebEngage SDK (not on Maven Central): c_2's default token converter. "null" gives
 * null, true/false a Boolean, a quoted token its text without the quotes, a number a Double, and
 * anything else the token itself.
 */
package com.webengage.sdk.android.actions.rules.k;

public class b_2 implements a_2 {

    @Override
    public Object a(String token) {
        if (token.equals("null")) {
            return null;
        }
        if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false")) {
            return Boolean.valueOf(token);
        }
        int length = token.length();
        if (length >= 2 && (token.charAt(0) == '"' || token.charAt(0) == '\'') && token.charAt(length - 1) == token.charAt(0)) {
            return token.substring(1, length - 1);
        }
        try {
            return Double.valueOf(token);
        } catch (NumberFormatException e) {
            return token;
        }
    }
}
