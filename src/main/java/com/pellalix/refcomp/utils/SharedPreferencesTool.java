/*
 * Wraps one named SharedPreferences file, opened in private mode, with typed read and write
 * methods. The constructor creates a single Editor that every write reuses. Each write commits
 * synchronously and returns commit's success flag. Reads go straight to the SharedPreferences
 * object and use the caller's default for a missing key.
 */
package com.pellalix.refcomp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTool {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    
    public SharedPreferencesTool(Context context,String sharname) {
        sharedPreferences = context.getSharedPreferences(sharname,
                context.MODE_PRIVATE);
        // Since all writes share this editor, a commit saves whatever changes are staged on it at
        // that moment, including ones staged by another thread.
        editor = sharedPreferences.edit();
    }
    
    public boolean writeBoolean(String key,boolean values) {
        editor.putBoolean(key, values);
        return editor.commit();
    }
    
    public boolean writeInt(String key,int values) {
        return editor.putInt(key, values).commit();
    }
    
    public boolean writeLong(String key,long values) {
        return editor.putLong(key, values).commit();
    }
    
    public boolean writeFloat(String key,float values) {
        return editor.putFloat(key, values).commit();
    }
    
    public boolean writeString(String key,String values) {
        return editor.putString(key, values).commit();
    }
    
    
    /**
     * A key stored under a different type makes these getters throw ClassCastException instead of
     * returning the default.
     */
    public boolean readBoolean(String key,boolean defValues) {
        return sharedPreferences.getBoolean(key, defValues);
    }
    
    public int readInt(String key,int defValues) {
        return sharedPreferences.getInt(key, defValues);
    }
    
    public long readLong(String key,long defValues) {
        return sharedPreferences.getLong(key, defValues);
    }
    
    public float readFloat(String key,float defValues) {
        return sharedPreferences.getFloat(key, defValues);
    }
    
    public String readString(String key,String defValues) {
        return sharedPreferences.getString(key, defValues);
    }
    
    /**
     * Removes every key in this file; the commit's success flag is discarded.
     */
    public void clearInfo(){
    	editor.clear().commit();
    }
}
