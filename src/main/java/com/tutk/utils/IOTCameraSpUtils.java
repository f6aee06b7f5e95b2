/*
 * Stores and reads simple values in one SharedPreferences file named share_data, opened lazily
 * from IOTCameraProvider.context, which must be set before any method here runs. Reads and writes
 * pick the typed getter or putter from the runtime class of the default or value. Every write is
 * finished through EditorCompat, which calls apply() by reflection when it exists and otherwise
 * falls back to commit().
 */
package com.tutk.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class IOTCameraSpUtils
{
  // Uses Editor.apply() when it is available, otherwise falls back to commit()
  public abstract static class EditorCompat
  {
    /**
     * Looked up once when EditorCompat is initialised; null means apply() was not found and every
     * write goes through commit().
     */
    public static final Method APPLY_METHOD = findApplyMethod();
    
    public static void applyOrCommit(SharedPreferences.Editor editor)
    {
      try
      {
        if (APPLY_METHOD != null)
        {
          APPLY_METHOD.invoke(editor, new Object[0]);
          // Returning here keeps a successful apply() from being followed by a second, blocking
          // commit().
          return;
        }
      }
      catch (IllegalArgumentException|IllegalAccessException|InvocationTargetException ignored) {}
      // Reached when apply() is unavailable or its reflective call threw; the edit is then written
      // synchronously.
      editor.commit();
    }
    
    public static Method findApplyMethod()
    {
      try
      {
        return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
      }
      catch (NoSuchMethodException ignored) {}
      return null;
    }
  }
  
  private static SharedPreferences mSP;
  public static final String FILE_NAME = "share_data";
  
  public static void clear()
  {
    if (mSP == null) {
      // Mode 0 is Context.MODE_PRIVATE; the same lazy open is repeated in each method so any of
      // them can be the first call.
      mSP = IOTCameraProvider.context.getSharedPreferences("share_data", 0);
    }
    SharedPreferences.Editor editor = mSP.edit();
    editor.clear();
    EditorCompat.applyOrCommit(editor);
  }
  
  public static boolean contains(String key)
  {
    if (mSP == null) {
      mSP = IOTCameraProvider.context.getSharedPreferences("share_data", 0);
    }
    return mSP.contains(key);
  }
  
  public static Object get(String key, Object defaultValue)
  {
    if (mSP == null) {
      mSP = IOTCameraProvider.context.getSharedPreferences("share_data", 0);
    }
    // The default's class selects the getter and the value comes back boxed, so get(k, 0L) returns
    // a Long; a null default or any other type ends in the ClassFormatError below.
    if ((defaultValue instanceof String)) {
      return mSP.getString(key, (String)defaultValue);
    }
    if ((defaultValue instanceof Integer)) {
      return Integer.valueOf(mSP.getInt(key, ((Integer)defaultValue).intValue()));
    }
    if ((defaultValue instanceof Boolean)) {
      return Boolean.valueOf(mSP.getBoolean(key, ((Boolean)defaultValue).booleanValue()));
    }
    if ((defaultValue instanceof Float)) {
      return Float.valueOf(mSP.getFloat(key, ((Float)defaultValue).floatValue()));
    }
    if ((defaultValue instanceof Long)) {
      return Long.valueOf(mSP.getLong(key, ((Long)defaultValue).longValue()));
    }
    throw new ClassFormatError("SharedPreferences Error！key = " + key + " default = " + defaultValue);
  }
  
  public static Map<String, ?> getAll()
  {
    if (mSP == null) {
      mSP = IOTCameraProvider.context.getSharedPreferences("share_data", 0);
    }
    return mSP.getAll();
  }
  
  public static void put(String key, Object value)
  {
    if (mSP == null) {
      mSP = IOTCameraProvider.context.getSharedPreferences("share_data", 0);
    }
    SharedPreferences.Editor editor = mSP.edit();
    // Types outside the five supported ones are stored as their toString() text; a null value
    // writes nothing, though the empty edit is still applied.
    if ((value instanceof String)) {
      editor.putString(key, (String)value);
    } else if ((value instanceof Integer)) {
      editor.putInt(key, ((Integer)value).intValue());
    } else if ((value instanceof Boolean)) {
      editor.putBoolean(key, ((Boolean)value).booleanValue());
    } else if ((value instanceof Float)) {
      editor.putFloat(key, ((Float)value).floatValue());
    } else if ((value instanceof Long)) {
      editor.putLong(key, ((Long)value).longValue());
    } else if (value != null) {
      editor.putString(key, value.toString());
    }
    EditorCompat.applyOrCommit(editor);
  }
  
  public static void remove(String key)
  {
    if (mSP == null) {
      mSP = IOTCameraProvider.context.getSharedPreferences("share_data", 0);
    }
    SharedPreferences.Editor editor = mSP.edit();
    editor.remove(key);
    EditorCompat.applyOrCommit(editor);
  }
}
