/*
 * Sets Status on every VIRUS_LIST row of the package whatever its Cermd5; the tests look for
 * Status 1 on removed apps.
 */
package solvira.safecenter.util;

public class SuggestUtil
{
    public static void syncVirusList(String pkg, int status)
    {
        DBUtil.getIntance().exec("update VIRUS_LIST set Status=? where PackName=?", new Object[]
        { status, pkg });
    }
}
