/*
 * Stand-in: the one-key scan engine is not rebuilt here. This screen scans nothing: it opens
 * the results screen on the findings already stored (DBUtil) and closes.
 */
package solvira.safecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import solvira.safecenter.data.ScanBean;

public class OneKeyScanActivity extends Activity
{
    // the ad apps the scan found; the results screen marks those whose notifications it forbids
    public static ArrayList<ScanBean> adBeans = new ArrayList<ScanBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SuggestActivity.class));
        finish();
    }
}
