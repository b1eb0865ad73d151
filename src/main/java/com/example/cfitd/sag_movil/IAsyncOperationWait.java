/*
 * Callback contract that receives a finished request's response text, source URL and any
 * exception.
 */
package com.example.cfitd.sag_movil;

public interface IAsyncOperationWait {
    void StopWaiting(String message, String OriginUrl, Exception hasException);
}
