/*
 * Same as RequastListener, plus onStart for the beginning of the request.
 */
package com.zensalin.http;

public interface RequastListener2 {
    void onStart();

    void onSuccess(String data);

    void onError(Exception e);
}
