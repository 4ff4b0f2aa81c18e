/*
 * Shows a short toast through the current Application's context, so callers need no Context of
 * their own.
 */
package solvira.safecenter.util;

import android.widget.Toast;

import solvira.safecenter.AppEntry;

public class ToastUtil
{
    public static void showToast(String msg)
    {
        Toast.makeText(AppEntry.getAppEntry(), msg, Toast.LENGTH_SHORT).show();
    }
}
