/*
 * Callback for a request that ends with either the response text or an exception.
 */
package com.zensalin.http;

public interface RequastListener {
    void onSuccess(String data);

    void onError(Exception e);
}
