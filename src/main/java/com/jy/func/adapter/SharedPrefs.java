/*
 * Wraps one SharedPreferences file with static typed getters and setters, each of which opens the
 * file through the Context passed in. Every setter commits synchronously and returns whether the
 * write succeeded. The singleton from getInstance only stores the application context, and the
 * static accessors never read it.
 */
package com.jy.func.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs
{
  /**
   * Created at most once, by getInstance.
   */
  private static SharedPrefs instance = null;
  /**
   * Holds the application context rather than the one passed in, so an Activity is not kept alive
   * by this static field.
   */
  private static Context appContext = null;
  private static String packageName;
  /**
   * Every accessor reads and writes this single preferences file in MODE_PRIVATE.
   */
  private static String prefsName = "CYZAndroidCommon";

  private SharedPrefs(Context context)
  {
    appContext = context.getApplicationContext();
    appContext.getPackageName();
  }

  /**
   * Synchronized so concurrent first calls create a single instance. A null context before the
   * first creation returns null, and once an instance exists later contexts are ignored.
   */
  public static synchronized SharedPrefs getInstance(Context context)
  {
    if ((instance == null) && (context != null))
      instance = new SharedPrefs(context);
    return instance;
  }

  private static boolean getBoolean(Context context, String key)
  {
    return getBooleanOr(context, key, false);
  }

  private static boolean getBooleanOr(Context context, String key, boolean defaultValue)
  {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
  }

  private static float getFloat(Context context, String key)
  {
    return getFloatOr(context, key, -1.0F);
  }

  private static float getFloatOr(Context context, String key, float defaultValue)
  {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(key, -1.0F);
  }

  /**
   * A missing key yields 1, not 0.
   */
  public static int getInt(Context context, String key)
  {
    return getIntOr(context, key, 1);
  }

  public static int getIntOr(Context context, String key, int defaultValue)
  {
    // defaultValue is returned when the key is absent; a key stored under another type makes
    // getInt throw ClassCastException.
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
  }

  private static long getLong(Context context, String key)
  {
    return getLongOr(context, key, -1L);
  }

  private static long getLongOr(Context context, String key, long defaultValue)
  {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, -1L);
  }

  public static String getString(Context context, String key)
  {
    // A missing key yields null, so callers must handle null.
    return getStringOr(context, key, null);
  }

  public static String getStringOr(Context context, String key, String defaultValue)
  {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
  }

  private static boolean putBoolean(Context context, String key, boolean value)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(key, value);
    // commit writes on the calling thread and returns false if the write fails, so the caller
    // learns whether the value was saved.
    return editor.commit();
  }

  private static boolean putFloat(Context context, String key, float value)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putFloat(key, value);
    return editor.commit();
  }

  public static boolean putInt(Context context, String key, int value)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt(key, value);
    // Same synchronous commit as putBoolean; the result reports whether the int was stored.
    return editor.commit();
  }

  private static boolean putLong(Context context, String key, long value)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putLong(key, value);
    return editor.commit();
  }

  public static boolean putString(Context context, String key, String value)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(key, value);
    // Same synchronous commit; passing a null value with putString removes the key.
    return editor.commit();
  }
}
