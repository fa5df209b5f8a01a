/*
 * Stands in for part of the WebEngage SDK (not on Maven Central): a binary operator of c_2, registered under
 * its symbol a() with precedence b(); c() says it associates to the left.
 */
package com.webengage.sdk.android.actions.rules.k;

public abstract class g_2 {

    private final String symbol;
    private final int precedence;

    public g_2(String symbol, int precedence) {
        this.symbol = symbol;
        this.precedence = precedence;
    }

    public String a() {
        return symbol;
    }

    public int b() {
        return precedence;
    }

    public boolean c() {
        return true;
    }

    public abstract Object a(Object operand1, Object operand2);
}
