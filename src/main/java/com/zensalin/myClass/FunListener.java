/*
 * Callback pair for an operation that either succeeds or fails.
 */
package com.zensalin.myClass;

public interface FunListener  {

    void onSuccess();
    void onError();
}
