/*
 * Unchecked exception that wraps a cause and carries a numeric error code.
 */
package com.minovex.ui.business.sync;

public class SyncErrorException extends RuntimeException{
    public int errorCode;

    public SyncErrorException(Throwable err, int errorCode){
        super(err);
        this.errorCode = errorCode;
    }
}
