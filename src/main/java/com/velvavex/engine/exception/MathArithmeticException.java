/*
 * Signals an arithmetic failure, optionally with a code and a message; MathUtil.defaultDiv throws
 * it for a zero denominator.
 */
package com.velvavex.engine.exception;

public class MathArithmeticException extends EngineException {

    private static final long serialVersionUID = 1L;

    /**
     * Leaves both code and message unset.
     */
    public MathArithmeticException() {

    }

    public MathArithmeticException(String exceptionCode) {
        super(exceptionCode);
    }

    public MathArithmeticException(String exceptionCode, String exceptionMsg) {
        super(exceptionCode, exceptionMsg);
    }
}
