/*
 * Lists the apps with a stored virus finding, or whose first version row's Cermd5 is in
 * BLACK_LIST, and asks the system to uninstall the one tapped.
 */
package solvira.safecenter;

import android.view.View;
import android.widget.ListView;

import solvira.safecenter.data.DbBean;
import solvira.safecenter.util.DBUtil;
import solvira.safecenter.util.Util;

public class ScanVirusActivity extends ScanListActivity
{
    @Override
    protected boolean isListed(DbBean bean)
    {
        // && binds tighter than ||, so the BLACK_LIST query runs only when there is no virus row
        // and a version row exists, and it uses the first version row's Cermd5.
        return bean.getVirus() != null || bean.getVersion() != null && DBUtil.getIntance().isExist(
                "select * from BLACK_LIST where PackName=? and Cermd5=?", new String[]
                { bean.getPkg(), bean.getVersion().get(0).getCermd5() });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Position indexes mBeans, which the base class keeps aligned with the shown labels;
        // onResume rebuilds the list when this screen comes back.
        Util.uninstall(this, mBeans.get(position).getPkg());
    }
}
