/*
 * Stands in for part of the WebEngage SDK (not on Maven Central): c_2's tokenizer. It splits an expression
 * into brackets, registered operators (the longest match first) and operands. A quoted operand
 * runs to its closing quote, backslash escapes kept for c_2.g; with ignoreDelimiters quotes are
 * plain characters.
 */
package com.webengage.sdk.android.actions.rules.k;

import java.util.Iterator;

public class f_2 implements Iterator<String> {

    private final String text;
    private final boolean ignoreDelimiters;
    private int position;

    public f_2(String text, boolean ignoreDelimiters) {
        this.text = text;
        this.ignoreDelimiters = ignoreDelimiters;
    }

    @Override
    public boolean hasNext() {
        return position < text.length();
    }

    @Override
    public String next() {
        while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
            position++;
        }
        int start = position;
        if (start == text.length()) {
            return "";
        }
        char first = text.charAt(start);
        if ("()[]".indexOf(first) >= 0) {
            position++;
            return String.valueOf(first);
        }
        int operatorLength = operatorAt(start);
        if (operatorLength > 0) {
            position += operatorLength;
            return text.substring(start, position);
        }
        if (!ignoreDelimiters && (first == '"' || first == '\'')) {
            position++;
            while (position < text.length() && text.charAt(position) != first) {
                if (text.charAt(position) == '\\') {
                    position++;
                }
                position++;
            }
            position = Math.min(position + 1, text.length());
            return text.substring(start, position);
        }
        while (position < text.length() && !Character.isWhitespace(text.charAt(position))
                && "()[]".indexOf(text.charAt(position)) < 0 && operatorAt(position) == 0) {
            position++;
        }
        return text.substring(start, position);
    }

    // Length of the registered operator starting at index, or 0.
    private int operatorAt(int index) {
        for (int length = Math.min(2, text.length() - index); length > 0; length--) {
            String candidate = text.substring(index, index + length);
            if (c_2.a().d(candidate) || c_2.a().c(candidate)) {
                return length;
            }
        }
        return 0;
    }
}
