/*
 * Reads and writes values in one private SharedPreferences file, named per instance. Simple values
 * are dispatched on their runtime type, so a read must pass a default of the same type the value
 * was written with. Serializable objects go through Java serialization into Base64 text under a
 * key, and getBean reverses that. Every call reopens the file from the given Context and saves
 * edits with apply.
 */
package koa.android.demo.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences存取：一个文件一个实例；基本类型按默认值的类型读写，对象(Serializable)序列化后存取。
 */
public class SharedPreferencesUtil {

    /**
     * Two instances built with the same name read and write the same file.
     */
    private final String fileName;

    private SharedPreferencesUtil(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Builds a new wrapper on each call; an instance holds only the file name, so nothing is
     * shared between instances.
     */
    public static SharedPreferencesUtil getInstance(String fileName) {
        return new SharedPreferencesUtil(fileName);
    }

    /**
     * Opens the file in private mode on each access, which is why every public method takes a
     * Context.
     */
    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything not Integer, Boolean, Float or Long, such as a Double, is stored as its
            // toString text; a null value removes the key, as SharedPreferences treats a null
            // string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background; later reads see the new value at once, but a
        // failed disk write is not reported.
        editor.apply();
    }

    /**
     * The stored type must match the default's type, or SharedPreferences throws
     * ClassCastException: a value saved as Integer 5 and read with default 5L fails.
     */
    public Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any other default is cast to String, so a Double default throws ClassCastException; a
        // null default returns null when the key is missing.
        return sp.getString(key, (String) defaultValue);
    }

    public void putBean(Context context, String key, Serializable bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            // Closing flushes the object stream's buffered bytes into the array before toByteArray
            // reads it.
            out.close();
            sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (NotSerializableException e) {
            // A bean with a non-serializable field surfaces as an unchecked exception to the
            // caller.
            throw new IllegalArgumentException("bean cannot be serialized", e);
        } catch (Exception e) {
            // Other failures are only logged; nothing is written and the key keeps its earlier
            // value.
            e.printStackTrace();
        }
    }

    public Object getBean(Context context, String key) {
        String value = sp(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Decodes with the same NO_WRAP flag putBean used; text stored through setParam fails
            // here and returns null below.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object bean = in.readObject();
            in.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            // Decode, class and format errors all give null, so a caller cannot tell a broken
            // entry from a missing one.
            return null;
        }
    }

    public void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
