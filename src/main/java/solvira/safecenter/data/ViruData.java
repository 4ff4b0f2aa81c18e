/*
 * Holds the Status column of one VIRUS_LIST row; the column defaults to 0 when a row is inserted
 * without it.
 */
package solvira.safecenter.data;

public class ViruData
{
    // 1: removed
    private int mStatus;

    public ViruData(int status)
    {
        mStatus = status;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public void setStatus(int status)
    {
        mStatus = status;
    }
}
