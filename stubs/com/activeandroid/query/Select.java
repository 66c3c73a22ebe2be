package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

/** Stand-in for ActiveAndroid (not served): the first row of a Model's table. */
public class Select {
    private Class<? extends Model> type;

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        // The row's Id column is never read into the model, unlike ActiveAndroid, which gives a
        // loaded model its id.
        try (Cursor cursor = ActiveAndroid.database.rawQuery("SELECT * FROM " + Model.table(type) + " LIMIT 1", null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = (T) type.getDeclaredConstructor().newInstance();
            for (Field field : Model.columns(type)) {
                String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name()));
                field.set(model, value == null || field.getType() == String.class ? value : Long.valueOf(value));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
