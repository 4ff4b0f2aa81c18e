/*
 * Holds one scanned ad app's package name, a forbid-notification flag and a state number.
 * OneKeyScanActivity.adBeans keeps these beans, and a test expects the flag to turn true once
 * one-key forbids that app's notifications.
 */
package solvira.safecenter.data;

public class ScanBean
{
    private String  mPkgName;
    private boolean mForbitNotification;
    private int     mState;

    public ScanBean(String pkgName)
    {
        mPkgName = pkgName;
    }

    public String getPkgName()
    {
        return mPkgName;
    }

    public boolean isForbitNotification()
    {
        return mForbitNotification;
    }

    public void setForbitNotification(boolean forbitNotification)
    {
        mForbitNotification = forbitNotification;
    }

    public void setState(int state)
    {
        mState = state;
    }
}
