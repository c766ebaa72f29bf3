/*
 * Checked exception for bad server data, created empty, with a message, or wrapping a cause.
 */
package com.app.bfb.exception;

public class ServerDataErrorException extends Exception {

    public ServerDataErrorException(){

    }

    public ServerDataErrorException(String message){
        super(message);
    }

    public ServerDataErrorException(Throwable cause){
        super(cause);
    }

}
