/*
 * One VERSION_LIST row: three check numbers and that row's own Cermd5. ScanAuthoriseActivity tests
 * the checks on the first row, and ScanVirusActivity looks up the first row's Cermd5 in
 * BLACK_LIST.
 */
package solvira.safecenter.data;

public class DbVersion
{
    private int    mCheck1;
    private int    mCheck2;
    private int    mCheck3;
    private String mCermd5;

    public DbVersion(int check1, int check2, int check3, String cermd5)
    {
        mCheck1 = check1;
        mCheck2 = check2;
        mCheck3 = check3;
        mCermd5 = cermd5;
    }

    public int getCheck1()
    {
        return mCheck1;
    }

    public int getCheck2()
    {
        return mCheck2;
    }

    public int getCheck3()
    {
        return mCheck3;
    }

    public String getCermd5()
    {
        return mCermd5;
    }
}
