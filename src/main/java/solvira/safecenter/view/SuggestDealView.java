/*
 * Loads stored scan results on a background task and sorts the installed packages into virus, ad
 * and version-check lists. It then fills the sections of an inflated result layout, tracking how
 * many sections were moved into the safe area. The one-key flow first removes flagged packages
 * through a worker thread. When isRoot holds, it then disables notifications for ad packages,
 * after a broadcast confirms the ad-blocking service if that is not yet on. Progress reaches
 * mHandler as messages that share the total and current counters with the progress dialogs. The
 * constructor registers a receiver that unRegisterRecivever must later release.
 */
package solvira.safecenter.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import solvira.safecenter.AppEntry;
import solvira.safecenter.OneKeyScanActivity;
import solvira.safecenter.R;
import solvira.safecenter.ScanAdActivity;
import solvira.safecenter.ScanAuthoriseActivity;
import solvira.safecenter.ScanVirusActivity;
import solvira.safecenter.SuggestActivity;
import solvira.safecenter.data.DbAd;
import solvira.safecenter.data.DbBean;
import solvira.safecenter.data.DbVersion;
import solvira.safecenter.data.ScanBean;
import solvira.safecenter.data.ViruData;
import solvira.safecenter.dialog.ConfirmDialog;
import solvira.safecenter.dialog.HrProgressDialog;
import solvira.safecenter.dialog.ProgressDialog;
import solvira.safecenter.log.Logger;
import solvira.safecenter.shield.AppConfDaoMem;
import solvira.safecenter.shield.FirewallSvc;
import solvira.safecenter.shield.IAppConfDao;
import solvira.safecenter.thread.OnekeyDisableThread;
import solvira.safecenter.thread.OnekeykillThread;
import solvira.safecenter.util.DBUtil;
import solvira.safecenter.util.SharePreManager;
import solvira.safecenter.util.SuggestUtil;
import solvira.safecenter.util.ToastUtil;
import solvira.safecenter.util.Util;

/**
 * Uses mContext, mInflater and mView, which are not declared here and so come from MyView; mView
 * holds the layout inflated in the constructor.
 */
public class SuggestDealView extends MyView
{
    private LinearLayout                mLoadingLayout;
    private LinearLayout                virusLayout;
    public LinearLayout                 youhuaLayout;
    private TextView                    danger_name;
    private TextView                    optimizi_name;
    private TextView                    suggest_name;
    private TextView                    still_name;
    private TextView                    youhua_name;
    private LinearLayout                viruContainer;
    private LinearLayout                optimiziContainer;
    private LinearLayout                suggestContainer;
    private LinearLayout                suggestLayout;
    private LinearLayout                stillLayout;
    private LinearLayout                stillContainer;
    private LinearLayout                youhuaContainer;
    private LinearLayout                optimiziLayout;
    private RelativeLayout              noReulst;

    private LinearLayout                safeContainer;
    private TextView                    safe_name;
    private TextView                    unknow_name;

    private LinearLayout                unKnowLayout;
    private LinearLayout                unknowContainer;

    private LinearLayout                safeLayout;

    /**
     * viruBeans holds packages with virus records or a black-list match, and optBeans holds
     * packages with ad records that are not already in viruBeans, so those two lists never share a
     * bean; noZbBeans holds packages whose version record has check1 zero and check2 above zero.
     */
    public ArrayList<DbBean>            viruBeans          = new ArrayList<DbBean>();
    public ArrayList<DbBean>            optBeans           = new ArrayList<DbBean>();
    public ArrayList<DbBean>            noZbBeans          = new ArrayList<DbBean>();
    private ArrayList<DbBean>           costBeans          = new ArrayList<DbBean>();
    private ArrayList<DbBean>           handBeans          = new ArrayList<DbBean>();

    /**
     * Counts non-empty suggestion groups rather than beans, so it ranges from 0 to 2; set once at
     * the end of doInBackground.
     */
    public int                          suggestCount       = 0;
    /**
     * Evaluated once when the view is built; it decides whether ad items count toward totals and
     * whether the one-key flow continues into notification disabling.
     */
    public boolean                      isRoot             = Util.isRootSystem() && !Util.isUp41();

    /**
     * Number of sections moved into the safe area during the current refresh; each empty-section
     * branch pre-increments it, and onPostExecute resets it to zero first.
     */
    private int                         safeCount          = 0;
    /**
     * Per-package settings store; slot 11 of types holds the notification choice, written as 1
     * when forbidden and 4 otherwise by setNotificationBtn.
     */
    private AppConfDaoMem               mSettingDao;
    /**
     * Shown while waiting for the ad-service broadcast; powerReceiver dismisses it, which fires
     * the listener installed by setWaitPowerOpen.
     */
    private ProgressDialog              mProgressDialog;

    public SuggestActivity              mSuggestActivity;

    /**
     * Message codes 3 to 5 come from disableNotify, and codes 0 to 2 come from the removal thread,
     * so the two flows can share mHandler.
     */
    public static final int             DISABLE_NOTIFY_ING = 3;
    public static final int             DISABLE_NOTIFY_FINISH  = 4;
    public static final int             DISABLE_NOTIFY_START   = 5;
    

    /**
     * Must pair with the registration made in the constructor; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void unRegisterRecivever()
    {
        mContext.unregisterReceiver(powerReceiver);
    }

    /**
     * Handles the action registered in the constructor and records whether the ad-blocking service
     * came up, then ends the wait that setWaitPowerOpen started.
     */
    BroadcastReceiver             powerReceiver = new BroadcastReceiver()
                                                {

                                                    @Override
                                                    public void onReceive(Context context, Intent intent)
                                                    {
                                                        // A missing POWER_KEY extra reads as 0 and is
                                                        // therefore treated the same as a failure.
                                                        int status = intent.getIntExtra(
                                                                "POWER_KEY",
                                                                0);
                                                        if (status
                                                                == 0)
                                                        {
                                                            // On failure it stores false, stops the firewall
                                                            // service and shows a toast, so later oneKeyOpt
                                                            // calls ask the user again.
                                                            SharePreManager.getInstance()
                                                                    .putBooleanKeyValue(
                                                                            "OPEN_POWER",
                                                                            false);
                                                            FirewallSvc
                                                                    .stop(mContext);
                                                            ToastUtil
                                                                    .showToast("广告服务开启失败");
                                                        }
                                                        else
                                                        {
                                                            SharePreManager.getInstance()
                                                                    .putBooleanKeyValue(
                                                                            "OPEN_POWER",
                                                                            true);
                                                        }
                                                        // Dismissing comes after the preference write
                                                        // because the dismiss listener in setWaitPowerOpen
                                                        // reads OPEN_POWER to decide whether to start
                                                        // disabling.
                                                        if (mProgressDialog != null)
                                                        {
                                                            mProgressDialog.dismiss();
                                                        }
                                                    }
                                                };

    /**
     * Order matters: the layout must be inflated before setupView, and mSettingDao must exist
     * before the task starts because doInBackground reads it. Later methods such as refreshSuggest
     * and setBtnFinish dereference mSuggestActivity, so the context is expected to be a
     * SuggestActivity.
     */
    public SuggestDealView(Context context)
    {
        super(context);
        mView = mInflater.inflate(R.layout.sugesst_layout, null);
        setupView();
        mSettingDao = new AppConfDaoMem(context);
        if (context instanceof SuggestActivity)
        {
            mSuggestActivity = (SuggestActivity) context;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.htjf.power.action");
        mContext.registerReceiver(powerReceiver, intentFilter);

        mProgressDialog = new ProgressDialog(mContext);
        // The task fills the lists off the UI thread and draws the sections in onPostExecute, so
        // the refresh methods see complete lists.
        new LoadResultAsy(context).execute();
    }

    /**
     * Binds each section's outer layout, header text and item container from mView; the no-result
     * panel starts hidden.
     */
    private void setupView()
    {
        mLoadingLayout = mView.findViewById(R.id.loading_layout_ref);
        virusLayout = mView.findViewById(R.id.virusLayout);
        danger_name = mView.findViewById(R.id.danger_name);
        viruContainer = mView.findViewById(R.id.viruContainer);

        optimiziLayout = mView.findViewById(R.id.optimiziLayout);
        optimizi_name = mView.findViewById(R.id.optimizi_name);
        optimiziContainer = mView.findViewById(R.id.optimiziContainer);

        suggestLayout = mView.findViewById(R.id.suggestLayout);
        suggest_name = mView.findViewById(R.id.suggest_name);
        suggestContainer = mView.findViewById(R.id.suggestContainer);

        stillLayout = mView.findViewById(R.id.stillLayout);
        still_name = mView.findViewById(R.id.still_name);
        stillContainer = mView.findViewById(R.id.stillContainer);

        youhuaLayout = mView.findViewById(R.id.youhuaLayout);
        youhua_name = mView.findViewById(R.id.youhua_name);
        youhuaContainer = mView.findViewById(R.id.youhuaContainer);

        noReulst = mView.findViewById(R.id.noReulst);
        noReulst.setVisibility(View.GONE);

        safeLayout = mView.findViewById(R.id.safeLayout);
        safe_name = mView.findViewById(R.id.safe_name);
        safeContainer = mView.findViewById(R.id.safeContainer);

        unKnowLayout = mView.findViewById(R.id.unKnowLayout);
        unknow_name = mView.findViewById(R.id.unknow_name);
        unknowContainer = mView.findViewById(R.id.unknowContainer);

    }

    /**
     * Every entry in the shared OneKeyScanActivity.adBeans with this package is marked as
     * notification-forbidden with state 1, whatever isChecked is. The stored config is then
     * created if absent, with sys and trust false, and its slot 11 is set to 1 when checked or 4
     * otherwise before being saved.
     */
    public void setNotificationBtn(boolean isChecked, DbBean mData)
    {

        IAppConfDao.AppConf conf = mSettingDao.find(mData.getPkg());
     
        // Matching is by package name, and all matches are updated, not just the first.
        for (ScanBean bean : OneKeyScanActivity.adBeans)
        {
            if (bean.getPkgName().equals(mData.getPkg()))
            {
                bean.setForbitNotification(true);
                bean.setState(1);
            }
        }

        if (conf == null)
        {
            conf = new IAppConfDao.AppConf();
            conf.pkgName = mData.getPkg();
            conf.label = mData.getLabel();
            conf.sys = false;
            conf.trust = false;
        }
        if (isChecked)
        {
            conf.types[11] = 1;
        }
        else
        {
            conf.types[11] = 4;
        }
        mSettingDao.addUpdate(conf);
    }

    /**
     * A non-empty list shows the danger section with one ViruItem that groups all the beans, so
     * the header count is the single item. An empty list instead adds a listener-less item to the
     * safe area. This method does not clear safeContainer, so the caller must clear it to avoid
     * duplicates.
     */
    public void refreshViru()
    {
        if (viruBeans.size() > 0)
        {
            viruContainer.removeAllViews();
            virusLayout.setVisibility(View.VISIBLE);
            danger_name.setText("危险项(" + 1 + ")");
            ViruItem item = new ViruItem(mContext, viruBeans,showVirusListener);
            viruContainer.addView(item.getView());
        }
        else
        {
            virusLayout.setVisibility(View.GONE);
            safeLayout.setVisibility(View.VISIBLE);
            safe_name.setText("安全项(" + ++safeCount + ")");
            ViruItem item = new ViruItem(mContext, viruBeans,null);
            safeContainer.addView(item.getView());
            isSafe();
        }
    }

    /**
     * Follows the same pattern as refreshViru for ad beans: it shows one clickable AdItem under
     * the to-optimize header, or adds a non-clickable one to the safe area and bumps safeCount.
     */
    public void refreshOpt()
    {
        if (optBeans.size() > 0)
        {
            optimiziContainer.removeAllViews();
            optimiziLayout.setVisibility(View.VISIBLE);
            optimizi_name.setText("待优化项(" + 1 + ")");
            AdItem item = new AdItem(mContext, optBeans,showAdListener);
            optimiziContainer.addView(item.getView());
        }
        else
        {

            optimiziLayout.setVisibility(View.GONE);
            safeLayout.setVisibility(View.VISIBLE);
            safe_name.setText("安全项(" + ++safeCount + ")");
            AdItem item = new AdItem(mContext, optBeans,null);
            safeContainer.addView(item.getView());
            isSafe();
        }
    }

    /**
     * When there are no suggestions, the section goes to the safe area only if the activity
     * finished both the scan and the version check; otherwise an unknown section explains why.
     */
    public void refreshSuggest()
    {
        if (suggestCount > 0)
        {
            suggest_name.setText("建议项(" + suggestCount + ")");
            suggestContainer.removeAllViews();
            if (noZbBeans.size() > 0)
            {
                ContentItem item = new ContentItem(mContext, 0, noZbBeans,showZbListener);
                suggestContainer.addView(item.getView());
            }
            if (costBeans.size() > 0)
            {
                ContentItem item = new ContentItem(mContext, 1, noZbBeans,null);
                suggestContainer.addView(item.getView());
            }
        }
        else
        {
            suggestLayout.setVisibility(View.GONE);
            if(mSuggestActivity.isFinishVersionCheck&&mSuggestActivity.isFinishScan)
            {
                
                unKnowLayout.setVisibility(View.GONE);
                safeLayout.setVisibility(View.VISIBLE);
                safe_name.setText("安全项(" + ++safeCount + ")");
                ContentItem item = new ContentItem(mContext, 0, noZbBeans,null);
                safeContainer.addView(item.getView());
                isSafe();
            }
            else
            {
                unKnowLayout.setVisibility(View.VISIBLE);
                unknow_name.setText("未知项(" + 1 + ")");
                String tempString="";
                // An unfinished scan takes precedence over the version message. For example, with
                // isFinishScan true, isStartVersion false and isFinishVersionCheck false, the
                // unknown section appears with an empty message.
                if(!mSuggestActivity.isFinishScan)
                {
                    tempString="本次扫描未完成，建议您重新扫描";
                }
                else if(mSuggestActivity.isStartVersion && !mSuggestActivity.isFinishVersionCheck)
                {
                    tempString="网络原因无法获取正版信息。";
                }
                UnknowItem unknowItem=new UnknowItem(mSuggestActivity, tempString,null);
                unknowContainer.removeAllViews();
                unknowContainer.addView(unknowItem.getView());
            }
        }
    }

    /**
     * Returns at once when there are no virus beans. Otherwise it moves the virus group into the
     * already-optimized section with a header counting the beans, so 3 beans show 3.
     */
    public void refershViruClear()
    {
        if (viruBeans.size() == 0)
        {
            return;
        }
        youhuaLayout.setVisibility(View.VISIBLE);
        virusLayout.setVisibility(View.GONE);
        youhuaContainer.removeAllViews();
        if (viruBeans.size() > 0)
        {
            AreadyOptimiziItem item = new AreadyOptimiziItem(mContext, viruBeans,null,0);
            youhuaContainer.addView(item.getView());
        }
        youhua_name.setText("已优化项(" + viruBeans.size() + ")");

        // On devices where isRoot is false, ad items are never processed, so the view finishes as
        // soon as the viruses are handled.
        if (isOptFinish() || !isRoot)
        {
            oneKeyFinish();
            setBtnFinish();
        }
    }

    private void isSafe()
    {
    }

    /**
     * Sets the initial work count. For example, 2 virus beans and 3 ad beans give 5 when isRoot
     * holds and 2 otherwise; oneKeyDown later replaces this with calculateTotal.
     */
    private void initTotal() {
		if(isRoot)
		{
			total =viruBeans.size()+optBeans.size();
		}
		else
		{
			total =viruBeans.size();
		}
	}

    /**
     * Counts the work still left for a one-key run. For example, 3 virus beans with 1 already
     * uninstalled, plus 2 ad beans of which one reports isNotification, give 2 + 1 = 3 when isRoot
     * holds and 2 otherwise. Calling isRemoveSuccess also refreshes each virus bean's status.
     */
    public int calculateTotal()
    {
        int totalCount = 0;
        
        for (DbBean bean : viruBeans)
        {
            if (!isRemoveSuccess(bean))
            {
                totalCount++;
            }
        }
        if (!isRoot || optBeans.size() <= 0)
        {
            return totalCount;
        }
        for (DbBean bean : optBeans)
        {
            DbAd data = bean.getAds().get(0);
            if (data.isNotification())
            {
                continue;
            }
            totalCount+=1;
        }
        return totalCount;
    }
    
    /**
     * True when every virus package is gone from the device, and also true for an empty list.
     */
    public boolean isClearVirusAll()
    {
    	int virucount = 0;
		for (DbBean bean : viruBeans){
				if(isRemoveSuccess(bean)){
					virucount++;
				}
		}
		return virucount==viruBeans.size();
    }
    
    /**
     * Redraws the safe area with three empty-list items under a fixed count of 3, hides the other
     * sections and resets the bottom button to rescan.
     */
    public void refreshSafe()
    {
    	safeContainer.removeAllViews();
		youhuaLayout.setVisibility(View.GONE);
		
		ArrayList<DbBean> temp = new ArrayList<DbBean>();
		optimiziLayout.setVisibility(View.GONE);
		safeLayout.setVisibility(View.VISIBLE);
		
		safe_name.setText("安全项(" + 3 + ")");
		AdItem item = new AdItem(mContext, temp,null);
		safeContainer.addView(item.getView());
		
		
		virusLayout.setVisibility(View.GONE);
        ViruItem viruItem = new ViruItem(mContext, temp,null);
        safeContainer.addView(viruItem.getView());
        
        suggestLayout.setVisibility(View.GONE);
        ContentItem contentItem = new ContentItem(mContext, 0, temp,null);
        safeContainer.addView(contentItem.getView());
        
        
        setNoResultBtn();
    }

    /**
     * Lists up to two groups in the already-optimized section: the virus group, and the ad group
     * only when isRoot holds. i counts the groups shown, and a count of zero hides the section.
     */
    public void oneKeyFinish()
    {
        youhuaLayout.setVisibility(View.VISIBLE);
        if(isRoot)
        {
            optimiziLayout.setVisibility(View.GONE);
        }
        virusLayout.setVisibility(View.GONE);
        youhuaContainer.removeAllViews();
        int i = 0;
        if (viruBeans.size() > 0)
        {
            i++;
            AreadyOptimiziItem item = new AreadyOptimiziItem(mContext, viruBeans,null, 0);
            youhuaContainer.addView(item.getView());
        }
        if (isRoot&&optBeans.size() > 0)
        {
            i++;
            AreadyOptimiziItem item = new AreadyOptimiziItem(mContext, optBeans,null, 1);
            youhuaContainer.addView(item.getView());
        }
        youhua_name.setText("已优化项(" + i + ")");
        if(i==0)
        {
            youhuaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after setRescanBtn so that its settings are applied last. When isRoot is false and ad
     * items remain, the button's text and click are replaced with closing the activity.
     */
    public void setBtnFinish()
    {
        mSuggestActivity.setRescanBtn();
        if(!isRoot&&optBeans.size()>0)
        {
            mSuggestActivity.mReScanBtn.setText("暂不处理");
            mSuggestActivity.mReScanBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mSuggestActivity.finish();
                }
            });
        }
    }

    public void setNoResultBtn()
    {
        // Points the shared button back at the activity's own rescan listener.
        mSuggestActivity.mReScanBtn.setText("重新扫描");
        mSuggestActivity.mReScanBtn.setOnClickListener(mSuggestActivity.rescanListener);
    }

    /**
     * Reads each bean's stored virus status instead of querying the package manager, so the result
     * reflects the last isRemoveSuccess call; an empty list gives true.
     */
    public boolean isViruFinish()
    {
        int virucount = 0;
        if (viruBeans.size() > 0)
        {
            for (DbBean bean : viruBeans)
            {
                ViruData data = bean.getVirus().get(0);
                if (data.getStatus() == 1)
                {
                    virucount++;
                }
            }
        }

        return virucount == viruBeans.size();

    }

    /**
     * True only when no package was put in the version-check group.
     */
    public boolean isSuggestFinish()
    {
        return noZbBeans.size() == 0;
    }

    /**
     * True when every ad bean's first ad record reports isNotification; an empty list gives true.
     */
    public boolean isAdFinish()
    {
        int optcount = 0;
        if (optBeans.size() > 0)
        {
            for (DbBean bean : optBeans)
            {
                DbAd data = bean.getAds().get(0);
                if (data.isNotification())
                {
                    optcount++;
                }
            }
        }
        return optcount == optBeans.size();
    }

    /**
     * Combines the two checks: every virus package must be uninstalled, which is re-queried here,
     * and every ad bean's first record must report isNotification.
     */
    public boolean isOptFinish()
    {

        int virucount = 0;
        if (viruBeans.size() > 0)
        {
            for (DbBean bean : viruBeans)
            {
                if (isRemoveSuccess(bean))
                {
                    virucount++;
                }
            }
        }
        int optcount = 0;
        if (optBeans.size() > 0)
        {
            for (DbBean bean : optBeans)
            {
                DbAd data = bean.getAds().get(0);
                if (data.isNotification())
                {
                    optcount++;
                }
            }
        }

        return virucount == viruBeans.size() && optcount == optBeans.size();
    }

    /**
     * Asks the package manager whether the package is still installed. NameNotFoundException
     * leaves packageInfo null, which counts as removed and sets the first virus status to 1; an
     * installed package resets it to 0. Because of this side effect, the status checks elsewhere
     * depend on this method having run.
     */
    public boolean isRemoveSuccess(DbBean pkg)
    {
        boolean uninstall = false;
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = AppEntry.getAppEntry().getPackageManager().getPackageInfo(pkg.getPkg(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (packageInfo == null)
        {
            // 卸载
            uninstall = true;
            if (pkg.getVirus() != null && pkg.getVirus().get(0) != null)
            {
                pkg.getVirus().get(0).setStatus(1);
            }
        }
        else
        {
            uninstall = false;
            if (pkg.getVirus() != null && pkg.getVirus().get(0) != null)
            {
                pkg.getVirus().get(0).setStatus(0);
            }
        }
        return uninstall;
    }

    /**
     * Recomputes total, then starts the removal thread if any virus package is still installed.
     * Its results come back as handler messages 0, 1 and 2. If nothing is left to remove and
     * isRoot holds, it goes straight to the ad step; otherwise nothing starts.
     */
    public void oneKeyDown()
    {
		total = calculateTotal();
		
		boolean flag = false;
		for (DbBean bean : viruBeans)
		{
			if(!isRemoveSuccess(bean))
			{
				flag = true;
			}
		}
		if(viruBeans.size()>0 && flag)
		{
			new OnekeykillThread(mContext, viruBeans, mHandler).start();
		}else
		{
			if(isRoot)
			{
				oneKeyOpt();
			}
		}
	}
    
    
    /**
     * Without ad beans there is nothing to do. If the ad-blocking service is not recorded as on,
     * the user is asked first; otherwise the disable thread starts at once.
     */
    public void oneKeyOpt()
    {
        if (optBeans.size() <= 0)
        {
            return;
        }
        boolean power = SharePreManager.getInstance().getBooleanKeyValue("OPEN_POWER",
                false);
        if (!power)
        {
            ConfirmDialog dialog = Util.showConfirm(mContext, "使用此功能需开启广告拦截服务，是否开启？");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {

                @Override
                public void onDismiss(DialogInterface arg)
                {

                    // A result of 1 starts the firewall service and blocks on the wait dialog
                    // until powerReceiver reports back. Any other result closes the progress
                    // dialog and resets the counters so a later run starts clean.
                    if (dialog.getResult() == 1)
                    {
                        FirewallSvc.start(mContext);

                        setWaitPowerOpen(true);
                    }
                    else
                    {
                        if(mHrProgressDialog!=null)
                        {
                            mHrProgressDialog.dismiss();
                        }
                        total = calculateTotal();
                        current = 0;
                    }
                }
            });
        }
        else
        {
            new OnekeyDisableThread(mContext, optBeans, mHandler,this).start();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only when powerReceiver dismisses it. The
     * listener then rereads OPEN_POWER, which the receiver wrote just before dismissing, and
     * either starts disabling or resets the counters.
     */
    private void setWaitPowerOpen(boolean isChecked)
    {
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                boolean power = SharePreManager.getInstance().getBooleanKeyValue(
                        "OPEN_POWER", false);
                if (power)
                {
                    new OnekeyDisableThread(mContext, optBeans, mHandler,SuggestDealView.this).start();
                }
                else
                {
                    if(mHrProgressDialog!=null)
                    {
                        mHrProgressDialog.dismiss();
                    }
                    total = calculateTotal();
                    current = 0;
                }
            }
        });
    }

    /**
     * Sleeps one second per bean, so it must run off the UI thread; the handler messages carry
     * progress back to the dialog. Beans whose first ad already reports isNotification are
     * skipped, and each of the others gets one ING message after its config is saved.
     */
    public void disableNotify(boolean flag)
    {
        mHandler.sendEmptyMessage(DISABLE_NOTIFY_START);
        for (DbBean bean : optBeans)
        {
            if (bean.getAds().get(0).isNotification())
            {
                continue;
            }
            setNotificationBtn(flag, bean);
            Message msg = mHandler.obtainMessage();
            msg.obj = bean;
            msg.what = DISABLE_NOTIFY_ING;
            mHandler.sendMessage(msg);
            // An interrupted sleep is ignored and the loop moves on to the next bean.
            try
            {
                Thread.sleep(1000L);
            }
            catch (Exception e)
            {
            }
        }
        mHandler.sendEmptyMessage(DISABLE_NOTIFY_FINISH);
    }

    /**
     * Opens the virus detail screen with request code 201; FROM_KEY 0 is passed to each of the
     * three detail screens.
     */
    View.OnClickListener          showVirusListener = new View.OnClickListener()
                                                    {

                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            Intent intent = new Intent(
                                                                    mSuggestActivity,
                                                                    ScanVirusActivity.class);
                                                            intent.putExtra("FROM_KEY", 0);
                                                            mSuggestActivity.startActivityForResult(
                                                                    intent, 201);
                                                        }
                                                    };

    /**
     * Opens the ad detail screen with request code 202.
     */
    View.OnClickListener          showAdListener    = new View.OnClickListener()
                                                    {

                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            Intent intent = new Intent(
                                                                    mSuggestActivity,
                                                                    ScanAdActivity.class);
                                                            intent.putExtra("FROM_KEY", 0);
                                                            mSuggestActivity.startActivityForResult(
                                                                    intent, 202);
                                                        }
                                                    };

    /**
     * Opens the authorisation screen with the same request code, 202, that the ad listener uses.
     */
    View.OnClickListener          showZbListener    = new View.OnClickListener()
                                                    {

                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            Intent intent = new Intent(
                                                                    mSuggestActivity,
                                                                    ScanAuthoriseActivity.class);
                                                            intent.putExtra("FROM_KEY", 0);
                                                            mSuggestActivity.startActivityForResult(
                                                                    intent, 202);
                                                        }
                                                    };
                                                    
    
    
    
    /**
     * Field initializers run right after super(context) returns, so this dialog is built with the
     * mContext set up by MyView.
     */
    HrProgressDialog mHrProgressDialog = new HrProgressDialog(mContext);
    /**
     * total is the number of work items in the current run, and current counts the progress
     * messages handled so far; both are reset to 0 when a run ends or is declined.
     */
    public int total = 0;
    public int current = 0;
    /**
     * Created with the no-argument Handler constructor, so its messages are handled on the looper
     * of the thread that built this view.
     */
    Handler mHandler = new Handler()
                     {
                         // Keeps the name from message 0 so that later message 1 updates can show
                         // it.
                         private String appName = "";

                         @Override
                         public void handleMessage(Message msg)
                         {
                             super.handleMessage(msg);
                             switch (msg.what)
                             {
                                 case DISABLE_NOTIFY_START:
                                	 mHrProgressDialog.setTitle("禁止软件通知");
                                	 mHrProgressDialog.show();
                                	 break;
                                 // The bar's maximum is the sum of both list sizes, while the text
                                 // shows current against total.
                                 case DISABLE_NOTIFY_ING:
                                	 
                                	 current++;
                                	 mHrProgressDialog
	                                            .setProgress(viruBeans.size()+optBeans.size(), current);
	                                 mHrProgressDialog.show();
	                                 DbBean notifyBean = (DbBean) msg.obj;
	                                 mHrProgressDialog.setTitle("禁止软件通知");
	                                 mHrProgressDialog.setMsg("正在禁止：" + notifyBean.getLabel() + "\n" + current
                                             + "/" + total);
                                	 break;
                                 // The dialog closes only once current has reached total. If every
                                 // virus package is gone, the view moves to the finished state;
                                 // otherwise only the ad section is redrawn.
                                 case DISABLE_NOTIFY_FINISH:
                                	 if (current == total)
                                     {
                                         mHrProgressDialog.dismiss();
                                         current = 0;
                                         if(isClearVirusAll())
                                         {
                                        	 setBtnFinish();
                                             oneKeyFinish();
                                         }
                                         else
                                         {
                     						 refreshOpt();
                                         }
                                     }
                                	 break;
                                 // Starts the removal dialog at 1 of total, using the message
                                 // object's text as the package name.
                                 case 0:
                                     mHrProgressDialog.setTitle("一键优化");
                                     mHrProgressDialog.setProgress(total, 1);
                                     appName = msg.obj.toString();
                                     mHrProgressDialog.setMsg("正在清除:" + msg.obj.toString() + "\n1/"
                                             + total);
                                     mHrProgressDialog.show();
                                     mHrProgressDialog.setCancelable(false);
                                     break;
                                 // Per-package step: a package already gone is synced into the
                                 // virus list with status 1, and one still installed is handed to
                                 // Util.uninstall.
                                 case 1:

                                     current++;
                                     mHrProgressDialog
                                            .setProgress(viruBeans.size()+optBeans.size(), current);
                                     mHrProgressDialog.setMsg("正在清除:" + appName + "\n" + current
                                             + "/" + total);
                                     Logger.d("suggest", current + "");
                                     if (isRemoveSuccess((DbBean) msg.obj))
                                     {
                                         SuggestUtil.syncVirusList(((DbBean) msg.obj).getPkg(),
                                                 1);
                                     }
                                     else
                                     {
                                         Util.uninstall(mContext, ((DbBean) msg.obj).getPkg());
                                     }
                                     break;
                                 // isClearFinish becomes true only if the loop passes every virus
                                 // bean; an empty list leaves it false. For example, when isRoot
                                 // holds and there are 2 virus beans and 1 ad bean, total is 3, so
                                 // after two removals current is 2 and the flow continues into
                                 // oneKeyOpt.
                                 case 2:

                                     boolean isClearFinish = false;
                                     for (DbBean bean : viruBeans)
                                     {
                                         isClearFinish = isRemoveSuccess(bean);
                                         if (!isClearFinish)
                                         {
                                             break;
                                         }
                                     }
                                     refreshViru();
                                     if (current == total)
                                     {
                                         mHrProgressDialog.dismiss();
                                         current = 0;

                                         if (isClearFinish)
                                         {
                                        	 setBtnFinish();
                                        	 oneKeyFinish();
                                         }
                                     }
                                     else
                                     {
										if(isRoot)
										{
											oneKeyOpt();
										}
                                     }
                                     break;
                                 default:
                                     break;
                             }
                         }
                     };

    /**
     * Lifecycle: onPreExecute shows the loading panel, doInBackground fills the lists, and
     * onPostExecute draws them on the UI thread after the background work completes.
     */
    private class LoadResultAsy extends AsyncTask<Void, Void, Integer>
    {

        private Context cxt;

        public LoadResultAsy(Context cxt)
        {
            this.cxt = cxt;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            mLoadingLayout.setVisibility(View.GONE);
            // Total is set before the refreshes so that any one-key action that follows uses
            // counts from the freshly loaded lists.
            initTotal();
            // doInBackground returns 0 in every path, so this branch runs each time.
            if (result == 0)
            {
                // Reset first because each empty-section branch in the refresh methods appends to
                // safeContainer and increments safeCount.
                safeCount = 0;
                safeContainer.removeAllViews();
                refreshViru();
                refreshOpt();
                refreshSuggest();
                
                // Hides the safe header when no section was moved there.
                if(safeCount==0)
                {
                    safeLayout.setVisibility(View.GONE);
                }
                if (optBeans.size() == 0 && viruBeans.size() == 0 && noZbBeans.size() == 0)
                {
                    setNoResultBtn();
                    noReulst.setVisibility(View.GONE);
                    mLoadingLayout.setVisibility(View.GONE);
                    isSafe();
                }
                else
                {
                    // Results that are already fully handled go straight to the finished view and
                    // button.
                    if (isOptFinish())
                    {
                        setBtnFinish();
                        oneKeyFinish();
                    }
                    // When isRoot is false and there are no virus beans, one-key has nothing it
                    // can remove, so the button is finished and the optimized section stays
                    // hidden.
                    if (!isRoot && viruBeans.size() == 0)
                    {
                        setBtnFinish();
                        youhuaLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            int result = 0;
            PackageManager pm = cxt.getPackageManager();
            // A null result leaves every list empty, so onPostExecute shows the no-result state.
            ArrayList<DbBean> b = DBUtil.getIntance().queryAll();
            if (b != null)
            {
                for (DbBean bean : b)
                {

                    // A package that is no longer installed throws NameNotFoundException from
                    // getApplicationInfo and is skipped entirely.
                    try
                    {
                    	if(bean.getAds()!=null&&bean.getAds().get(0)!=null)
                    	{
                    		Logger.d("status","建议结果:"+bean.getLabel()+"---"+bean.getPkg());
                    	}
                        ApplicationInfo info = pm.getApplicationInfo(bean.getPkg(), 0);

                        // A package whose name and certificate hash are in the ignore list is
                        // skipped before any classification.
                        String sql = "select * from INGORED_LIST"
                                + " where PackName=? and Cermd5=?";
                        boolean isExistAtIngoredList = DBUtil.getIntance().isExist(sql,
                                new String[]
                                { info.packageName, bean.getCertmd5() });
                        if (isExistAtIngoredList)
                        {
                            continue;
                        }
                        if (bean.getVersion() != null)
                        {
                            DbVersion verison = bean.getVersion().get(0);
                            if (verison != null)
                            {
                                // For example, check1 0 with check2 2 puts the bean in the version
                                // group, while check1 1 with check2 2 does not.
                                if (verison.getCheck1() == 0 && verison.getCheck2() > 0)
                                {
                                	noZbBeans.add(bean);
                                }
                                else if (verison.getCheck1() > 0 && verison.getCheck2() > 0)
                                {
                                    verison.getCheck3();
                                }
                            }
                        }
                        sql = "select * from BLACK_LIST"
                                + " where PackName=? and Cermd5=?";
                        // The label and icon come from the installed package and replace the
                        // stored values before any list membership is decided.
                        bean.setLabel(info.loadLabel(pm).toString());
                        bean.setLogo(info.loadIcon(pm));
                        if (bean.getVersion() != null)
                        {
                            // The black-list lookup uses the certificate hash from the first
                            // version record rather than the bean's own certmd5.
                            boolean isExistAtBlackList = DBUtil.getIntance().isExist(
                                    sql,
                                    new String[]
                                    { info.packageName, bean.getVersion().get(0).getCermd5() });
                            if (isExistAtBlackList)
                            {
                                viruBeans.add(bean);
                            }
                        }
                        if (bean.getVirus() != null && bean.getVirus().size() > 0)
                        {
                            // The same object may already have been added by the black-list match,
                            // so this check keeps it from appearing twice.
                            if (!viruBeans.contains(bean))
                            {
                                viruBeans.add(bean);
                            }
                        }
                        if (bean.getAds() != null && bean.getAds().size() > 0)
                        {
                            DbAd ad = bean.getAds().get(0);
                            IAppConfDao.AppConf appConf = mSettingDao.find(bean.getPkg());
                           
                            // A stored notification setting of 1 marks the first ad record as
                            // forbidden, so the user's earlier choice carries over.
                            if (appConf != null && appConf.types[11] == 1)
                            {
                                ad.setForbitNotification(true);
                            }
                            // Virus beans are kept out of optBeans so that one-key handles each
                            // package only once.
                            if (!viruBeans.contains(bean))
                            {
                                optBeans.add(bean);
                            }
                        }
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Each non-empty group adds one, so 4 version-check beans still add only 1.
            suggestCount += noZbBeans.size() > 0 ? 1 : 0;
            suggestCount += costBeans.size() > 0 ? 1 : 0;

            return result;
        }
    }

}
