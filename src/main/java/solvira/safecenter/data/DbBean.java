/*
 * Gathers every stored finding of one package: DBUtil.queryAll makes one DbBean per PackName and
 * adds a DbAd, DbVersion or ViruData for each row. Each finding list is created on its first add,
 * so it is either null or non-empty. Callers test for null to learn whether that kind of finding
 * exists.
 */
package solvira.safecenter.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class DbBean
{
    private String               mPkg;
    private String               mCertmd5;
    private String               mLabel;
    private Drawable             mLogo;
    // a list stays null while the app has no such finding
    private ArrayList<DbAd>      mAds;
    private ArrayList<DbVersion> mVersion;
    private ArrayList<ViruData>  mVirus;

    public DbBean(String pkg, String certmd5)
    {
        mPkg = pkg;
        mCertmd5 = certmd5;
        // The label starts as the package name, so the result lines show the package until
        // setLabel is called.
        mLabel = pkg;
    }

    /**
     * Returns the list to store back: a new list holding item when list was null, otherwise the
     * same list with item appended. For example, a first addAd gives [a] and a second gives [a,
     * b].
     */
    private static <T> ArrayList<T> add(ArrayList<T> list, T item)
    {
        if (list == null)
        {
            list = new ArrayList<T>();
        }
        list.add(item);
        return list;
    }

    public String getPkg()
    {
        return mPkg;
    }

    public String getCertmd5()
    {
        return mCertmd5;
    }

    public String getLabel()
    {
        return mLabel;
    }

    public void setLabel(String label)
    {
        mLabel = label;
    }

    public void setLogo(Drawable logo)
    {
        mLogo = logo;
    }

    public ArrayList<DbAd> getAds()
    {
        return mAds;
    }

    public void addAd(DbAd ad)
    {
        mAds = add(mAds, ad);
    }

    public ArrayList<DbVersion> getVersion()
    {
        return mVersion;
    }

    public void addVersion(DbVersion version)
    {
        mVersion = add(mVersion, version);
    }

    public ArrayList<ViruData> getVirus()
    {
        return mVirus;
    }

    public void addVirus(ViruData virus)
    {
        mVirus = add(mVirus, virus);
    }
}
