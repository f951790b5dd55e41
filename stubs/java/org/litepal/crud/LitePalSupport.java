// Stand-in for LitePal 3.x's org.litepal.crud.LitePalSupport: entity base with save, saveAsync, update(id) and clearSavedState over SQLite.
package org.litepal.crud;

import android.util.Log;

import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {
    /** Row id once saved or loaded, 0 before; transient keeps it out of the table and of Gson. */
    transient long baseObjId;

    /** Inserts the object, or rewrites its row when it was saved or loaded before; sets its id. */
    public boolean save() {
        try {
            if (baseObjId > 0 && Store.update(this, false, baseObjId) > 0)
                return true;
            Store.setId(this, Store.insert(this));
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Saves on a background thread; listen(...) gets the result on the main thread. */
    public SaveExecutor saveAsync() {
        final SaveExecutor executor = new SaveExecutor();
        new Thread(() -> executor.finish(save()), "LitePal-save").start();
        return executor;
    }

    /** Writes this object's set fields (non-null, primitives not at their default) into row id; returns rows changed. */
    public int update(long id) {
        return Store.update(this, true, id);
    }

    /** Forgets the row this object came from, so the next save inserts a new one. */
    public void clearSavedState() {
        baseObjId = 0;
    }
}
