/*
 * Stores integer values in the app's private SharedPreferences file and hands out notification
 * request numbers. The tag-to-id entries and the rolling "requestNum" counter share this one file.
 * Each write uses commit, which saves synchronously before returning.
 */
package com.lanlevel.hammerhead;

import android.content.Context;
import android.content.SharedPreferences;

public class AppCache
{
    public static final String SETTING_PLANNED = "DATA_PLANNED";
    public static final String SETTING_OR = "DATA_OR";
    public static final String SETTING_ACTUAL = "DATA_ACTUAL";
    public static final String SETTING_ETA = "DATA_ETA";

    public static final String REPOSITORY_NAME = "HMIAndroid_System_Settings";

    public static boolean ContainsKey(Context _context, String _key)
    {
        SharedPreferences prefs = _context.getSharedPreferences(REPOSITORY_NAME, Context.MODE_PRIVATE);
        return prefs.contains(_key);
    }

    public static void Put(Context _context, String _key, int _val)
    {
        SharedPreferences settings = _context.getSharedPreferences(REPOSITORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(_key, _val);
        editor.commit();
    }

    public static int Get(Context _context, String _key)
    {
        SharedPreferences prefs = _context.getSharedPreferences(REPOSITORY_NAME, Context.MODE_PRIVATE);
        // A missing key reads as -1, so callers cannot tell a stored -1 from an absent key without
        // first calling ContainsKey.
        return prefs.getInt(_key, -1);
    }

    public static void Remove(Context _context, String _key)
    {
        SharedPreferences settings = _context.getSharedPreferences(REPOSITORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(_key);
        editor.commit();
    }

    /**
     * The first call stores 0 and returns 0. Each later call returns the stored value plus one and
     * saves it. The result stays in the range 0 to 10000.
     */
    public static int GetRequestNum(Context _context)
    {
        int requestNum = 0;
        int max_id = 10000;

        // get the SharedPreferences object
        SharedPreferences prefs = _context.getSharedPreferences(REPOSITORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (prefs.contains("requestNum"))
        {
            requestNum = prefs.getInt("requestNum", -1);

            requestNum++;
            // The counter wraps here: a stored 10000 becomes 10001, which exceeds max_id and
            // resets to 0. After that, ids from earlier rounds can repeat.
            if (requestNum > max_id)
            {
                requestNum = 0;
            }

            editor.putInt("requestNum", requestNum);
            editor.commit();
        }
        else
        {
            editor.putInt("requestNum", 0);
            editor.commit();
        }

        return requestNum;
    }
}
