/*
 * Static helpers: a root check that looks for an su file in four fixed directories, an API-level
 * check, the system uninstall prompt, and a way to show a ConfirmDialog.
 */
package solvira.safecenter.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import solvira.safecenter.dialog.ConfirmDialog;

public class Util
{
    public static boolean isRootSystem()
    {
        for (String dir : new String[]
        { "/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/" })
        {
            // Returns true at the first directory that holds an su file; the file is only checked
            // for, never run.
            if (new File(dir + "su").exists())
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isUp41()
    {
        // True on API 16 (Android 4.1) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static void uninstall(Context context, String pkg)
    {
        // ACTION_DELETE with a package: URI such as package:com.k.a opens the system uninstall
        // prompt, and whether the app is removed is up to the user.
        context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
    }

    /**
     * Shows the dialog at once and returns it, so the caller can read getResult after it is
     * dismissed.
     */
    public static ConfirmDialog showConfirm(Context context, String msg)
    {
        ConfirmDialog dialog = new ConfirmDialog(context, msg);
        dialog.show();
        return dialog;
    }
}
