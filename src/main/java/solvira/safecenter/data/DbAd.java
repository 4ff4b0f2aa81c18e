/*
 * Holds one AD_LIST finding's forbid-notification flag; isNotification returns whatever
 * setForbitNotification stored, false until it is set.
 */
package solvira.safecenter.data;

public class DbAd
{
    private boolean mForbitNotification;

    public boolean isNotification()
    {
        return mForbitNotification;
    }

    public void setForbitNotification(boolean forbitNotification)
    {
        mForbitNotification = forbitNotification;
    }
}
