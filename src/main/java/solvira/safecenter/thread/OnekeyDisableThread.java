package solvira.safecenter.thread;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import solvira.safecenter.data.DbBean;
import solvira.safecenter.view.SuggestDealView;

/**
 * Forbids the ad apps' notifications off the main thread; the view reports to its handler.
 */
public class OnekeyDisableThread extends Thread
{
    private SuggestDealView mSuggestDealView;

    public OnekeyDisableThread(Context context, ArrayList<DbBean> beans, Handler handler,
            SuggestDealView suggestDealView)
    {
        mSuggestDealView = suggestDealView;
    }

    @Override
    public void run()
    {
        mSuggestDealView.disableNotify(true);
    }
}
