/*
 * Checked exception that carries only a message for a failed trade operation.
 */
package com.app.bfb.exception;

public class AlibcTradeException extends Exception {
    public AlibcTradeException(String message) {
        super(message);
    }
}
