/*
 * Reads and writes boolean settings in the app's private "safecenter" preferences, fetched again
 * from AppEntry on every call so they follow the current Application. The tests use the OPEN_POWER
 * key to see whether the ad service was switched on.
 */
package solvira.safecenter.util;

import android.content.Context;
import android.content.SharedPreferences;

import solvira.safecenter.AppEntry;

public class SharePreManager
{
    private static final SharePreManager sInstance = new SharePreManager();

    public static SharePreManager getInstance()
    {
        return sInstance;
    }

    private SharedPreferences getPreferences()
    {
        return AppEntry.getAppEntry().getSharedPreferences("safecenter", Context.MODE_PRIVATE);
    }

    public boolean getBooleanKeyValue(String key, boolean defValue)
    {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBooleanKeyValue(String key, boolean value)
    {
        // commit writes synchronously, so a read right after it sees the new value.
        getPreferences().edit().putBoolean(key, value).commit();
    }
}
