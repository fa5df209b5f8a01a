/*
 * Parses and evaluates small infix expressions. The singleton registers its binary operators (map
 * b) and unary operators (map c) once, in its constructor; map d holds tokens that produce a value
 * with no operands. a(String, boolean) tokenizes the text with f_2 and reorders it into postfix
 * order, using an operator stack and the precedence test a(String, String). a(List, boolean) then
 * evaluates that postfix list with a value stack and hands every plain token to field e for
 * conversion. Operators receive raw Objects, so each operator does its own null and type checks.
 */
package com.webengage.sdk.android.actions.rules.k;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class c_2 {

    /**
     * Created lazily in a(). volatile is needed for the double-checked locking there, so other
     * threads never see a partly built instance.
     */
    private static volatile c_2 a;

    /**
     * Each map is locked on itself in the lookup and registration methods.
     */
    private final Map<String, g_2> b = new HashMap<>();
    private final Map<String, e> c = new HashMap<>();
    private final Map<String, h> d = new HashMap<>();
    /**
     * Turns any token that is not an operator, bracket or map-d token into a value during
     * evaluation; it starts as a b_2.
     */
    private a_2 e = new b_2();

    public static c_2 a() {
        if(a == null) {
            synchronized (c_2.class) {
                if(a == null) {
                    a = new c_2();
                }
            }
        }
        return a;
    }

    /**
     * Operators are registered here, so they all exist before a() hands out the instance.
     */
    private c_2() {
        b();
    }
    public boolean c(String token) {
        synchronized (c) {
            return c.containsKey(token);
        }
    }
    public boolean d(String token) {
        synchronized (b) {
            return b.containsKey(token);
        }
    }
    public g_2 b(String token)  {
        synchronized (b) {
            return b.get(token);
        }
    }
    public e a(String token) {
        synchronized (c) {
            return c.get(token);
        }
    }
    /**
     * True for any registered operator or map-d token, and for the four bracket characters.
     */
    public boolean e(String token) {
        return a().d(token) || a().c(token) || a().f(token) || token.equals("[") || token.equals("]") || token.equals("(") || token.equals(")");
    }

    public boolean f(String token) {
        synchronized (d) {
            return d.containsKey(token);
        }
    }
    /**
     * Halves every run of backslashes, rounding down, and keeps all other characters. Example: a,
     * two backslashes, b becomes a, one backslash, b. Three backslashes also become one, and a
     * single backslash is dropped.
     */
    public String g(String token) {
        String escapedToken = "";
        int backslashesToConsume = 0;
        for (int characterIndex = 0; characterIndex < token.length(); characterIndex++) {
            char currentCharacter = token.charAt(characterIndex);
            if (currentCharacter == '\\') {
                backslashesToConsume++;
            } else {
                backslashesToConsume = backslashesToConsume >> 1; // Halves backslashesToConsume
                while (backslashesToConsume != 0) {
                    escapedToken = escapedToken + "\\";
                    backslashesToConsume--;
                }
                escapedToken = escapedToken + currentCharacter;
            }
        }
        // Halves a run that ends the string, which the loop never flushes.
        backslashesToConsume = backslashesToConsume >> 1;
        while (backslashesToConsume != 0) {
            escapedToken = escapedToken + "\\";
            backslashesToConsume--;
        }
        return escapedToken;
    }
    /**
     * Registers the built-in operators. Comparisons and logical operators return false on a null
     * operand, arithmetic ones return null, and every numeric result is a Double.
     */
    private void b()  {
        a(new e("!") {
            @Override
            public Object a(List<Object> operands) {
                // An empty operand list or a null first operand gives false, not true.
                if (operands.size() == 0 || operands.get(0) == null) {
                    return false;
                }
                return !((Boolean) operands.get(0));
            }
        });

        // Comma joins operands into one flat list and unpacks a Collection on either side. "1 , 2
        // , 3" therefore yields a single three-element list, which a unary operator receives as
        // its operand list.
        a(new g_2(",", Integer.MIN_VALUE) {

            @Override
            public Object a(Object operand1, Object operand2) {
                ArrayList<Object> result = new ArrayList<>();
                if (operand1 instanceof Collection) {
                    result.addAll((Collection<?>) operand1);
                } else {
                    result.add(operand1);
                }
                if (operand2 instanceof Collection) {
                    result.addAll((Collection<?>) operand2);
                } else {
                    result.add(operand2);
                }
                return result;
            }
        });

        // Double.compare lets Integer, Long and Double operands mix, so 2 and 2.0 compare as
        // equal. The same holds for the three comparisons below.
        a(new g_2(">=", 100) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return false;
                }
                double tempResult = Double.compare(((Number) operand1).doubleValue(), ((Number) operand2).doubleValue());
                return tempResult >= 0;
            }
        });
        a(new g_2("<=", 100) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return false;
                }
                double tempResult = Double.compare(((Number) operand1).doubleValue(), ((Number) operand2).doubleValue());
                return tempResult <= 0;
            }
        });
        a(new g_2(">", 100) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return false;
                }
                double tempResult = Double.compare(((Number) operand1).doubleValue(), ((Number) operand2).doubleValue());
                return tempResult > 0;
            }
        });
        a(new g_2("<", 100) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return false;
                }
                double tempResult = Double.compare(((Number) operand1).doubleValue(), ((Number) operand2).doubleValue());
                return tempResult < 0;
            }
        });
        // Both operands must have the same simple class name, ignoring case, before the Boolean
        // casts; otherwise the result is false. || below works the same way.
        a(new g_2("&&", 10) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return false;
                }
                if (!(operand1.getClass().getSimpleName().equalsIgnoreCase(operand2.getClass().getSimpleName()))) {
                    return false;
                }
                return (Boolean) operand1 && (Boolean) operand2;
            }
        });
        a(new g_2("||", 9) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return false;
                }
                if (!(operand1.getClass().getSimpleName().equalsIgnoreCase(operand2.getClass().getSimpleName()))) {
                    return false;
                }
                return (Boolean) operand1 || (Boolean) operand2;

            }
        });
        // Two nulls are equal and one null is not. Numbers compare by double value, so 1 and 1.0
        // match; other values must share a simple class name and then compare by toString.
        a(new g_2("==", 100) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null && operand2 == null) {
                    return true;
                }
                if (operand1 == null || operand2 == null) {
                    return false;
                }
                if (operand1 instanceof Number && operand2 instanceof Number) {
                    double tempResult = Double.compare(((Number) operand1).doubleValue(), ((Number) operand2).doubleValue());
                    return tempResult == 0;
                }
                if (!(operand1.getClass().getSimpleName().equals(operand2.getClass().getSimpleName()))) {
                    return false;
                }
                return operand1.toString().equals(operand2.toString());

            }
        });
        // Looks up == through the singleton and negates it, so != is true whenever == is not
        // exactly TRUE.
        a(new g_2("!=", 100) {
            @Override
            public Object a(Object operand1, Object operand2) {
                return !(c_2.a().b("==").a(operand1, operand2).equals(Boolean.TRUE));
            }
        });
        // With one null operand, the other is returned only if it is a String: null + "x" gives
        // "x", but null + 5 gives null. Two numbers add as doubles; any other pair is joined by
        // toString, so 1 and "a" give "1a".
        a(new g_2("+", 101) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null && operand2 == null) {
                    return null;
                }
                if (operand1 == null) {
                    if (operand2 instanceof String) {
                        return operand2.toString();
                    }
                    return null;
                }
                if (operand2 == null) {
                    if (operand1 instanceof String) {
                        return operand1.toString();
                    }
                    return null;
                }
                if (operand1 instanceof Number && operand2 instanceof Number) {
                    double tempResult = ((Number) operand1).doubleValue();
                    tempResult += ((Number) operand2).doubleValue();
                    return tempResult;
                }
                return operand1.toString() + operand2.toString();
            }
        });
        a(new g_2("-", 101) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return null;
                }
                return ((Number) operand1).doubleValue() - ((Number) operand2).doubleValue();
            }
        });
        a(new g_2("*", 102) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return null;
                }
                double tempResult = ((Number) operand1).doubleValue();
                tempResult *= ((Number) operand2).doubleValue();
                return tempResult;
            }
        });
        // Division is on doubles, so dividing by zero yields Infinity or NaN rather than throwing.
        a(new g_2("/", 102) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return null;
                }

                return ((Number) operand1).doubleValue() / ((Number) operand2).doubleValue();
            }
        });
        a(new g_2("^", 103) {
            @Override
            public Object a(Object operand1, Object operand2) {
                if (operand1 == null || operand2 == null) {
                    return null;
                }

                return Math.pow(((Number) operand1).doubleValue(), ((Number) operand2).doubleValue());
            }
        });
    }

    /**
     * Evaluates a postfix token list with a value stack. Map-d tokens push their value, binary
     * operators pop two values, and unary operators pop one, wrapping it in a list unless it
     * already is one. Every other token goes through e, after backslash halving with g when
     * unescapeRequired is set. The last value left on the stack is the result.
     */
    public Object a(List<String> rpnTokens, boolean unescapeRequired) {
        if (rpnTokens == null) {
            return null;
        }
        Stack<Object> stack = new Stack<>();
        for (String token : rpnTokens) {
            // Blank tokens carry no value, and skipping them keeps them away from e.
            if (token.equalsIgnoreCase(" ") || token.isEmpty()) {
                continue;
            }
            Object value = null;
            if (f(token)) {
                value = d.get(token).a();
            } else if (d(token)) {
                // The right operand is popped first, so "a b -" gives operand1 = a and operand2 =
                // b, which computes a - b.
                Object operand2 = stack.pop();
                Object operand1 = stack.pop();
                value = b.get(token).a(operand1, operand2);
            } else if (c(token)) {
                Object tempOperand1 = stack.pop();
                if (tempOperand1 instanceof List) {
                    List<Object> operands = (List<Object>) tempOperand1;
                    value = c.get(token).a(operands);
                } else {
                    List<Object> operands = new ArrayList<>();
                    operands.add(tempOperand1);
                    value = c.get(token).a(operands);
                }
            } else {
                if (unescapeRequired) {
                    token = g(token);
                }
                value = e.a(token);
            }
            stack.push(value);
        }
        return stack.pop();
    }

    /**
     * Converts infix text to postfix. Each operator pops stack entries to the output while
     * a(token, top) says the top goes first, and is then pushed. Opening brackets are pushed; on a
     * closing bracket, everything above the matching opening one is emitted. A unary operator
     * directly under that bracket is emitted after the group, so it applies to the bracket's
     * contents. Whatever is left on the stack is flushed at the end.
     */
    public List<String> a(String expression, boolean ignoreDelimiters) {

        if (expression == null || expression.isEmpty()) {
            return null;
        }
        String token, lastToken;
        List<String> output = new ArrayList<>();
        f_2 tokenizer = new f_2(expression, ignoreDelimiters);
        Deque<String> stack = new ArrayDeque<>();
        lastToken = "";

        while (tokenizer.hasNext()) {
            token = tokenizer.next();
            if (token.isEmpty()) {
                continue;
            }
            if (d(token) || c(token)) {
                while ((!stack.isEmpty()) && (a(token, stack.peek()))) {
                    output.add(stack.pop());
                }
                stack.push(token);
            } else if (token.equalsIgnoreCase("(") || token.equalsIgnoreCase("[")) {
                stack.push(token);
            } else if (token.equalsIgnoreCase(")") || token.equalsIgnoreCase("]")) {

                boolean pushedParenthesis = true;
                String parenthesisValueToPush = null;
                // An empty bracket pair emits the token "null". Example: "! ( )" gives "null",
                // "!", while "! ( x )" gives "x", "!".
                if (lastToken.equalsIgnoreCase("(") || lastToken.equalsIgnoreCase("[")) {
                    pushedParenthesis = false;
                    parenthesisValueToPush = "null";
                }
                // Moves every operator above the opening bracket to the output, then drops the bracket
                while (true) {
                    if (pushedParenthesis) {
                        if (!stack.isEmpty() && !stack.peek().equalsIgnoreCase("(") && !stack.peek().equalsIgnoreCase("[")) {
                            parenthesisValueToPush = stack.pop();
                            pushedParenthesis = false;
                            continue;
                        }

                        if (!stack.isEmpty()) {
                            stack.pop();
                        }
                        if (!stack.isEmpty() && c(stack.peek())) {
                            output.add(stack.pop());
                        }
                        break;
                    }
                    output.add(parenthesisValueToPush);
                    pushedParenthesis = true;
                }

            } else {
                // Operand tokens are trimmed, and ones that are only whitespace are dropped.
                token = token.trim();
                if (!token.isEmpty()) {
                    output.add(token);
                }
            }
            // lastToken is read only to spot an empty bracket pair.
            lastToken = token;
        }
        while (!stack.isEmpty()) {
            output.add(stack.pop());
        }
        return output;
    }
    /**
     * Registers a unary operator under the key its a() returns, replacing any earlier one with
     * that key. The binary overload below does the same for map b.
     */
    public void a(e unaryOperator)  {

        synchronized (c) {
            c.put(unaryOperator.a(), unaryOperator);
        }
    }

    public void a(g_2 binaryOperator)  {

        synchronized (b) {
            b.put(binaryOperator.a(), binaryOperator);
        }
    }
    /**
     * Decides whether the stack operator is popped before currentOperator is pushed, and only an
     * incoming binary operator ever pops. A unary operator on the stack always goes first. For two
     * binary operators, the stack one goes first when the incoming b() is lower, or when the b()
     * values are equal and the incoming operator's c() is true. Brackets on the stack are never
     * popped here.
     */
    public boolean a(String currentOperator, String stackOperator)  {

        if(d(currentOperator)) {
            if(d(stackOperator)) {

                // currentBinaryOperator is the operator on the stack, and incomingBinaryOperator
                // is the new token.
                g_2 currentBinaryOperator = b.get(stackOperator);
                g_2 incomingBinaryOperator = b.get(currentOperator);
                if(currentBinaryOperator.b() ==incomingBinaryOperator.b()) {
                    if(incomingBinaryOperator.c() == true) {
                        return true;
                    }
                } else {
                    if (incomingBinaryOperator.b() < currentBinaryOperator.b()) {
                        return true;
                    }
                }
            } else if(c(stackOperator)) {
                return true;
            }
        }
        return false;
    }
}
