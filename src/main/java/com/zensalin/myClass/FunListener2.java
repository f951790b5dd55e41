/*
 * Callback for three outcomes: success, failure, or already existing.
 */
package com.zensalin.myClass;

public interface FunListener2 {

    void onSuccess();
    void onError();
    void onExist();
}
