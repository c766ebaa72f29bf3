/*
 * Checked exception that carries a message for a failed trade authorization.
 */
package com.app.bfb.exception;

public class AlibcTradeAuthFailureException extends Exception {
    public AlibcTradeAuthFailureException(String message) {
        super(message);
    }
}
