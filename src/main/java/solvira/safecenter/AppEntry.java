/*
 * Keeps the running Application in a static field from onCreate on, so DBUtil, SharePreManager and
 * ToastUtil reach a Context without being passed one.
 */
package solvira.safecenter;

import android.app.Application;

public class AppEntry extends Application
{
    private static AppEntry sAppEntry;

    public static AppEntry getAppEntry()
    {
        return sAppEntry;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        sAppEntry = this;
    }
}
