/*
 * Lists the apps whose first stored VERSION_LIST row has Check1 0 and Check2 above 0.
 */
package solvira.safecenter;

import solvira.safecenter.data.DbBean;
import solvira.safecenter.data.DbVersion;

public class ScanAuthoriseActivity extends ScanListActivity
{
    // not genuine
    @Override
    protected boolean isListed(DbBean bean)
    {
        // The version list is null or holds at least one row, because DbBean creates it on its
        // first add, so get(0) is reached only when a row exists.
        DbVersion version = bean.getVersion() == null ? null : bean.getVersion().get(0);
        return version != null && version.getCheck1() == 0 && version.getCheck2() > 0;
    }
}
