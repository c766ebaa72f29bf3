/*
 * Checked exception that carries a message for a result reported as failed.
 */
package com.app.bfb.exception;

public class ResultFailureException extends Exception {
    public ResultFailureException(String message) {
        super(message);
    }
}
