/*
 * Base for the detail lists. On every resume it reloads all stored findings and keeps those the
 * subclass's isListed accepts, whose package is still installed, and whose package and Cermd5 pair
 * is not in INGORED_LIST. It then shows their labels. mBeans stays in step with the adapter's
 * rows, so a subclass can map a clicked position back to its DbBean.
 */
package solvira.safecenter;

import android.app.ListActivity;
import android.content.pm.PackageManager;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import solvira.safecenter.data.DbBean;
import solvira.safecenter.util.DBUtil;

/**
 * A detail screen of the results: the installed, not ignored apps with one kind of stored finding.
 */
public abstract class ScanListActivity extends ListActivity
{
    /**
     * Row i of the list is mBeans.get(i), because beans and labels are appended together in the
     * same order.
     */
    protected ArrayList<DbBean> mBeans = new ArrayList<DbBean>();

    protected abstract boolean isListed(DbBean bean);

    @Override
    protected void onResume()
    {
        super.onResume();
        PackageManager pm = getPackageManager();
        ArrayList<String> labels = new ArrayList<String>();
        // Cleared first so that returning from another screen, for example after an uninstall,
        // rebuilds the list instead of appending duplicates.
        mBeans.clear();
        for (DbBean bean : DBUtil.getIntance().queryAll())
        {
            try
            {
                // Throws for an uninstalled package, which skips the bean before isListed or the
                // ignore query runs.
                String label = pm.getApplicationInfo(bean.getPkg(), 0).loadLabel(pm).toString();
                // The ignore row must match both the package and the bean's Cermd5, so an ignored
                // row with a different Cermd5 does not hide the app.
                if (isListed(bean) && !DBUtil.getIntance().isExist(
                        "select * from INGORED_LIST where PackName=? and Cermd5=?", new String[]
                        { bean.getPkg(), bean.getCertmd5() }))
                {
                    mBeans.add(bean);
                    labels.add(label);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // not installed
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }
}
