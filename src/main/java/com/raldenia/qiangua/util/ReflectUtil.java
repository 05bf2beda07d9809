/*
 * Looks up setter methods and fields by property name.
 */
package com.raldenia.qiangua.util;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil
{
  @SuppressLint({"DefaultLocale"})
  public static Method findSetter(String key, Method[] methods)
  {
    for (Method setter : methods) {
      // Key "name" looks for "setName"; the first method with that name wins whatever its
      // parameters, and an empty key throws.
      if (("set" + key.substring(0, 1).toUpperCase() + key.substring(1)).equals(setter.getName())) return setter;
    }
    return null;
  }

  public static boolean hasField(String key, Field[] fields)
  {
    boolean hasField = false;
    for (Field field : fields) {
      // Exact, case-sensitive match; an empty array gives false.
      if (field.getName().equals(key)) {
        hasField = true;
        break;
      }
    }
    return hasField;
  }
}
