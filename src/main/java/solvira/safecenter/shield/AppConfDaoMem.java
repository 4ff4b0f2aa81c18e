/*
 * Implements IAppConfDao over one static map that all instances share, so a conf saved through one
 * object is found through any other, as the tests rely on. find returns null for a package that is
 * not installed, the saved conf when there is one, or otherwise a new default built from the
 * package's label and system flag. A new default is not stored until addUpdate is called with it.
 */
package solvira.safecenter.shield;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The apps' shield settings, kept in memory for the life of the process.
 */
public class AppConfDaoMem implements IAppConfDao
{
    private static final ConcurrentHashMap<String, AppConf> sConfs = new ConcurrentHashMap<String, AppConf>();
    private Context                                         mContext;

    public AppConfDaoMem(Context context)
    {
        mContext = context;
    }

    @Override
    public AppConf find(String pkgName)
    {
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo info;
        try
        {
            // The installed check runs first, so a saved conf whose package has since been removed
            // is not returned, though it stays in the map.
            info = pm.getApplicationInfo(pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
        AppConf conf = sConfs.get(pkgName);
        if (conf == null)
        {
            conf = new AppConf();
            conf.pkgName = pkgName;
            conf.label = info.loadLabel(pm).toString();
            // types stays all zero, which is neither the forbidden value 1 nor the allowed value
            // 4.
            conf.sys = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
        return conf;
    }

    @Override
    public void addUpdate(AppConf conf)
    {
        // Replaces any earlier conf with the same pkgName; callers change the object from find and
        // then save it, as a test does with types[11] = 1.
        sConfs.put(conf.pkgName, conf);
    }
}
