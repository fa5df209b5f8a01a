/*
 * Stands in for part of the WebEngage SDK (not on Maven Central): a unary operator of c_2, registered under
 * its symbol a() and applied to its operand list.
 */
package com.webengage.sdk.android.actions.rules.k;

import java.util.List;

public abstract class e {

    private final String symbol;

    public e(String symbol) {
        this.symbol = symbol;
    }

    public String a() {
        return symbol;
    }

    public abstract Object a(List<Object> operands);
}
