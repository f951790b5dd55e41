// Stand-in for LitePal 3.x (org.litepal.LitePal): the entry points the app calls, over a plain SQLite database.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Store;

public class LitePal {

    /** Keeps the application context; the database opens on first use. */
    public static void initialize(Context context) {
        Store.init(context);
    }

    /** Opens (creating if needed) the database file. */
    public static SQLiteDatabase getDatabase() {
        return Store.db();
    }

    /** conditions[0] is the WHERE clause, the rest are its '?' arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** Deletes the rows of modelClass matching the conditions (all rows when none are given); returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = Store.ensure(modelClass);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = Store.args(conditions);
        return Store.db().delete(table, where, args);
    }
}
