/*
 * Checked exception whose message is either a bare code or the code and detail joined as "code:
 * message".
 */
package com.velvavex.engine.exception;

public class EngineException extends Exception {

    private static final long serialVersionUID = 1L;

    public EngineException() {

    }

    public EngineException(String exceptionCode) {
        super(exceptionCode);
    }

    public EngineException(String exceptionCode, String exceptionMsg) {
        super(exceptionCode + ": " + exceptionMsg);
    }
}
