// Stand-in for arity's org.javia.arity.Symbols (the arity library is not served): evaluates the
// arithmetic the receive-money keypad produces, i.e. numbers with decimals, + - * / (also the
// keypad's U+2212 minus, U+00D7 times and U+00F7 divide), unary signs and parentheses.
package org.javia.arity;

public class Symbols {

    private String text;
    private int pos;

    /**
     * Only numbers, + - * /, signs and parentheses are read here; arity's own Symbols also
     * evaluates functions, constants and powers such as sqrt(4) or 2^3, which this stub rejects
     * with SyntaxException.
     */
    public double eval(String expression) throws SyntaxException {
        text = expression;
        pos = 0;
        double value = sum();
        skipSpaces();
        if (pos < text.length()) {
            throw new SyntaxException("unexpected '" + text.charAt(pos) + "' at " + pos);
        }
        return value;
    }

    private double sum() throws SyntaxException {
        double value = product();
        while (true) {
            char op = peek();
            if (op == '+') {
                pos++;
                value += product();
            } else if (op == '-' || op == '\u2212') {
                pos++;
                value -= product();
            } else {
                return value;
            }
        }
    }

    private double product() throws SyntaxException {
        double value = unary();
        while (true) {
            char op = peek();
            if (op == '*' || op == '\u00d7') {
                pos++;
                value *= unary();
            } else if (op == '/' || op == '\u00f7') {
                pos++;
                value /= unary();
            } else {
                return value;
            }
        }
    }

    private double unary() throws SyntaxException {
        char c = peek();
        if (c == '-' || c == '\u2212') {
            pos++;
            return -unary();
        }
        if (c == '+') {
            pos++;
            return unary();
        }
        if (c == '(') {
            pos++;
            double value = sum();
            if (peek() != ')') {
                throw new SyntaxException("missing ')' at " + pos);
            }
            pos++;
            return value;
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (start == pos) {
            throw new SyntaxException(pos < text.length() ? "unexpected '" + text.charAt(pos) + "' at " + pos : "unexpected end");
        }
        try {
            return Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new SyntaxException("bad number '" + text.substring(start, pos) + "'");
        }
    }

    private char peek() {
        skipSpaces();
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }
}
