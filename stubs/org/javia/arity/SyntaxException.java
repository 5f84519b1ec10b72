// Stand-in for arity's org.javia.arity.SyntaxException (the arity library is not served):
// thrown by Symbols.eval when the expression cannot be parsed.
package org.javia.arity;

public class SyntaxException extends Exception {

    public SyntaxException(String message) {
        super(message);
    }
}
