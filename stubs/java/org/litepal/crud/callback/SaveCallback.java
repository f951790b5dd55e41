// Stand-in for LitePal 3.x's org.litepal.crud.callback.SaveCallback: result of saveAsync().
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
