package solvira.safecenter.thread;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.ArrayList;

import solvira.safecenter.data.DbBean;

/**
 * Walks the installed danger apps for the results screen's handler: 0 (label) and 1 (the app) for
 * each, waiting a while for the user to uninstall it, then 2.
 */
public class OnekeykillThread extends Thread
{
    private Context           mContext;
    private ArrayList<DbBean> mBeans;
    private Handler           mHandler;

    public OnekeykillThread(Context context, ArrayList<DbBean> beans, Handler handler)
    {
        mContext = context;
        mBeans = beans;
        mHandler = handler;
    }

    private boolean isInstalled(String pkg)
    {
        try
        {
            mContext.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    @Override
    public void run()
    {
        // the apps the user is asked about: those installed when the walk starts
        ArrayList<DbBean> installed = new ArrayList<DbBean>();
        for (DbBean bean : mBeans)
        {
            if (isInstalled(bean.getPkg()))
            {
                installed.add(bean);
            }
        }
        for (DbBean bean : installed)
        {
            mHandler.obtainMessage(0, bean.getLabel()).sendToTarget();
            mHandler.obtainMessage(1, bean).sendToTarget();
            try
            {
                for (int i = 0; i < 300 && isInstalled(bean.getPkg()); i++)
                {
                    Thread.sleep(100L);
                }
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
        mHandler.sendEmptyMessage(2);
    }
}
