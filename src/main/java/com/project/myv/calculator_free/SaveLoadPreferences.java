/*
 * Wraps SharedPreferences. Each method opens the file named by the caller in MODE_PRIVATE and
 * reads or writes one key, while getPreferencesToMapSorted reads a whole file as a numbered list.
 */
package com.project.myv.calculator_free;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stores and reads single values in the SharedPreferences file named by the caller.
 */
public class SaveLoadPreferences {

    private SharedPreferences getPreferences(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveIntegerPreferences(String name, String key, Integer value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a load right after
        // a save sees the new value.
        getPreferences(name, context).edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as 0. The boolean and string loads below default to false and "".
     */
    public Integer loadIntegerPreferences(String name, String key, Context context) {
        return getPreferences(name, context).getInt(key, 0);
    }

    public void saveBooleanPreferences(String name, String key, Boolean value, Context context) {
        getPreferences(name, context).edit().putBoolean(key, value).apply();
    }

    public Boolean loadBooleanPreferences(String name, String key, Context context) {
        return getPreferences(name, context).getBoolean(key, false);
    }

    public void saveStringPreferences(String name, String key, String value, Context context) {
        getPreferences(name, context).edit().putString(key, value).apply();
    }

    public String loadStringPreferences(String name, String key, Context context) {
        return getPreferences(name, context).getString(key, "");
    }

    /**
     * The entries of the file, whose keys are whole numbers, in the order of those numbers.
     */
    public Map<Integer, String> getPreferencesToMapSorted(String name, Context context) {
        Map<Integer, String> map = new TreeMap<>();
        for (Map.Entry<String, ?> entry : getPreferences(name, context).getAll().entrySet()) {
            // Every key must parse as an integer, or Integer.valueOf throws. The TreeMap orders
            // keys numerically, so "10" comes after "9".
            map.put(Integer.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return map;
    }

    public void clearPreferences(String name, Context context) {
        getPreferences(name, context).edit().clear().apply();
    }
}
