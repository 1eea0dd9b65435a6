/*
 * Stores and reads an auth token as a string in the SharedPreferences file "cu_auth" under the key
 * "auth02". Reads return an empty string when the key is missing or the read throws, and writes
 * swallow every exception, so callers never see a failure from either side.
 */
package com.fm.kanya.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthStore {
    public static void saveAuthToken(Context context, String token){
        putPref(context, "auth02", token);
    }

    public static String getPref(Context context,String key){
        String result = "";
        try {
            SharedPreferences sharedPreferences =  context.getSharedPreferences("cu_auth",0);
            result = sharedPreferences.getString(key,"");
        }catch (Exception e){
            // A failed read also overwrites the stored value with an empty string, so the next
            // read returns "" instead of failing again.
            putPref(context,key,"");
            result = "";
        }
        return result;
    }

    public static String getAuthToken(Context context){
        return getPref(context, "auth02");
    }


    public static void putPref(Context context,String key,String values){
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("cu_auth",0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key,values);
            // commit() writes synchronously on the calling thread; its boolean result is ignored.
            editor.commit();
        }catch (Exception e){
        }
    }
}
