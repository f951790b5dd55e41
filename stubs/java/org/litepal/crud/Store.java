// Part of the LitePal stand-in (no LitePal class of this name): maps entity classes to SQLite tables, one column per simple field, collections as Gson JSON.
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
    private static final Gson GSON = new Gson();
    private static final Set<Class<?>> READY = new HashSet<>();
    private static Context appContext;
    private static SQLiteOpenHelper helper;

    private Store() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        helper = null;
        READY.clear();
    }

    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            if (appContext == null)
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            // The file name and version are fixed and both hooks are empty, whereas LitePal takes
            // its database name, version and mapped classes from litepal.xml and builds the tables
            // when the database opens; here each table appears on first use through ensure.
            helper = new SQLiteOpenHelper(appContext, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The '?' arguments after the WHERE clause in a LitePal conditions array, or null. */
    public static String[] args(String[] conditions) {
        return conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** Creates the class's table, or adds columns for fields it lacks; returns the quoted table name. */
    public static synchronized String ensure(Class<?> c) {
        String table = quote(c.getSimpleName());
        if (READY.contains(c))
            return table;
        SQLiteDatabase db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext())
                have.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
        }
        // Columns are only ever added, never dropped or retyped, unlike LitePal, which rebuilds
        // tables when the configured version rises.
        for (Field f : columns(c)) {
            if (!have.contains(f.getName().toLowerCase()))
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
        }
        READY.add(c);
        return table;
    }

    /** Inserts a new row from all stored fields; returns its id. */
    static long insert(Object obj) {
        String table = ensure(obj.getClass());
        Map<String, Object> values = values(obj, false);
        String sql = values.isEmpty() ? "INSERT INTO " + table + " DEFAULT VALUES"
                : "INSERT INTO " + table + " (" + join(values.keySet(), "") + ") VALUES ("
                + String.join(",", java.util.Collections.nCopies(values.size(), "?")) + ")";
        SQLiteStatement st = db().compileStatement(sql);
        try {
            bind(st, values.values());
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    /** Updates row id with the object's fields (only the set ones when setOnly); returns rows changed. */
    static int update(Object obj, boolean setOnly, long id) {
        String table = ensure(obj.getClass());
        Map<String, Object> values = values(obj, setOnly);
        if (values.isEmpty())
            return 0;
        List<Object> all = new ArrayList<>(values.values());
        all.add(id);
        SQLiteStatement st = db().compileStatement("UPDATE " + table + " SET " + join(values.keySet(), "=?") + " WHERE id=?");
        try {
            bind(st, all);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    /** Builds an object of class c from the cursor's current row. */
    public static <T> T read(Class<T> c, Cursor cursor) {
        try {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Field f : columns(c)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i))
                    continue;
                f.set(obj, cell(f, cursor, i));
            }
            setId(obj, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot read " + c.getName(), e);
        }
    }

    /** Remembers the row id in the object and in its own "id" field, if it declares one. */
    static void setId(Object obj, long id) {
        if (obj instanceof LitePalSupport)
            ((LitePalSupport) obj).baseObjId = id;
        Field f = field(obj.getClass(), "id");
        if (f == null)
            return;
        try {
            Class<?> t = f.getType();
            if (t == long.class || t == Long.class)
                f.set(obj, id);
            else if (t == int.class || t == Integer.class)
                f.set(obj, (int) id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stored fields: non-static, non-transient, of a simple or collection type, declared below LitePalSupport; not "id". */
    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().equals("id")
                        || sqlType(f.getType()) == null)
                    continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field field(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || json(t))
            return "TEXT";
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class)
            return "INTEGER";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class)
            return "REAL";
        return null;
    }

    /**
     * Collection and Map fields go into one TEXT column as Gson JSON; LitePal instead keeps a
     * generic collection field in a separate table of its own and does not store maps.
     */
    private static boolean json(Class<?> t) {
        return Collection.class.isAssignableFrom(t) || Map.class.isAssignableFrom(t);
    }

    private static Map<String, Object> values(Object obj, boolean setOnly) {
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            for (Field f : columns(obj.getClass())) {
                Object v = f.get(obj);
                if (setOnly && (v == null || (f.getType().isPrimitive() && isDefault(v))))
                    continue;
                if (v instanceof Boolean)
                    v = (Boolean) v ? 1L : 0L;
                else if (v != null && json(f.getType()))
                    v = GSON.toJson(v);
                values.put(quote(f.getName()), v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static boolean isDefault(Object v) {
        return v.equals(Boolean.FALSE) || (v instanceof Number && ((Number) v).doubleValue() == 0);
    }

    private static Object cell(Field f, Cursor cursor, int i) {
        Class<?> t = f.getType();
        if (t == String.class)
            return cursor.getString(i);
        if (t == int.class || t == Integer.class)
            return cursor.getInt(i);
        if (t == long.class || t == Long.class)
            return cursor.getLong(i);
        if (t == short.class || t == Short.class)
            return cursor.getShort(i);
        if (t == byte.class || t == Byte.class)
            return (byte) cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class)
            return cursor.getInt(i) != 0;
        if (t == float.class || t == Float.class)
            return cursor.getFloat(i);
        if (t == double.class || t == Double.class)
            return cursor.getDouble(i);
        return GSON.fromJson(cursor.getString(i), f.getGenericType());
    }

    private static void bind(SQLiteStatement st, Collection<Object> values) {
        int i = 1;
        for (Object v : values) {
            if (v == null)
                st.bindNull(i);
            else if (v instanceof Float || v instanceof Double)
                st.bindDouble(i, ((Number) v).doubleValue());
            else if (v instanceof Number)
                st.bindLong(i, ((Number) v).longValue());
            else
                st.bindString(i, v.toString());
            i++;
        }
    }

    private static String join(Collection<String> names, String suffix) {
        StringBuilder sb = new StringBuilder();
        for (String n : names)
            sb.append(sb.length() > 0 ? "," : "").append(n).append(suffix);
        return sb.toString();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
