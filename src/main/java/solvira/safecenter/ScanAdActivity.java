/*
 * Lists the apps that have at least one stored AD_LIST row, since DbBean keeps its ad list null
 * until an ad is added.
 */
package solvira.safecenter;

import solvira.safecenter.data.DbBean;

public class ScanAdActivity extends ScanListActivity
{
    @Override
    protected boolean isListed(DbBean bean)
    {
        return bean.getAds() != null;
    }
}
