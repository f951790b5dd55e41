// Stand-in for LitePal 3.x's query chain (FluentQuery): where/order followed by find(Class).
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.Store;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private String where;
    private String[] whereArgs;
    private String orderBy;

    public FluentQuery where(String... conditions) {
        where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        whereArgs = Store.args(conditions);
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String sql = "SELECT * FROM " + Store.ensure(modelClass)
                + (where != null ? " WHERE " + where : "")
                + (orderBy != null ? " ORDER BY " + orderBy : "");
        List<T> list = new ArrayList<>();
        try (Cursor cursor = Store.db().rawQuery(sql, whereArgs)) {
            while (cursor.moveToNext()) {
                list.add(Store.read(modelClass, cursor));
            }
        }
        return list;
    }

    /** The eager flag loads associations in LitePal; these entities have none, so it changes nothing. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return find(modelClass);
    }
}
