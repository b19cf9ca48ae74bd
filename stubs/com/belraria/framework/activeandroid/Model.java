// Replacement for the outside framework's bundled ORM (com.belraria.framework is not served
// anywhere): rows of the app's SQLite database "framework.db" read back into Model objects, one
// table per @Table class, one column per @Column field; values go to SQLite as parameters. The app
// saves nothing yet, so a missing database or table reads as an empty list.
package com.belraria.framework.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belraria.framework.AppContext;
import com.belraria.framework.activeandroid.annotation.Column;
import com.belraria.framework.activeandroid.annotation.Table;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    /** The rows of type whose foreignKey column holds this row's id. */
    public <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return query(type, "\"" + foreignKey + "\" = ?", new String[]{String.valueOf(mId)});
    }

    public static <T extends Model> List<T> query(Class<T> type, String where, String[] args) {
        List<T> rows = new ArrayList<>();
        Context context = AppContext.getContext();
        File file = context == null ? null : context.getDatabasePath("framework.db");
        if (file == null || !file.exists()) {
            return rows;
        }
        Table table = type.getAnnotation(Table.class);
        String name = table != null ? table.name() : type.getSimpleName();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor exists = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            if (!exists.moveToFirst()) {
                return rows;
            }
        }
        try (Cursor c = db.query("\"" + name + "\"", null, where, args, null, null, null)) {
            while (c.moveToNext()) {
                T item = type.newInstance();
                int id = c.getColumnIndex("Id");
                ((Model) item).mId = id < 0 || c.isNull(id) ? null : c.getLong(id);
                for (Class<?> k = type; k != Model.class; k = k.getSuperclass()) {
                    for (Field f : k.getDeclaredFields()) {
                        Column col = f.getAnnotation(Column.class);
                        int i = col == null ? -1 : c.getColumnIndex(col.name().isEmpty() ? f.getName() : col.name());
                        if (i >= 0 && !c.isNull(i)) {
                            f.setAccessible(true);
                            read(c, i, f, item);
                        }
                    }
                }
                rows.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + name, e);
        } finally {
            db.close();
        }
        return rows;
    }

    /** Plain values only; a Model-typed column (a row id) is left unset. */
    private static void read(Cursor c, int i, Field f, Object item) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(item, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(item, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(item, c.getLong(i));
        } else if (t == double.class || t == Double.class) {
            f.set(item, c.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(item, c.getFloat(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(item, c.getInt(i) != 0);
        }
    }
}
