package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for ActiveAndroid (not served): a row of the @Table, a column a @Column field. */
public abstract class Model {
    /**
     * Always inserts a new row, unlike ActiveAndroid, which updates the row when the model already
     * has an id.
     */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return ActiveAndroid.database.insert(table(getClass()), null, values);
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    public static String table(Class<?> type) {
        String table = type.getAnnotation(Table.class).name();
        String sql = "CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY";
        for (Field field : columns(type)) {
            sql += ", " + field.getAnnotation(Column.class).name();
        }
        ActiveAndroid.database.execSQL(sql + ")");
        return table;
    }
}
