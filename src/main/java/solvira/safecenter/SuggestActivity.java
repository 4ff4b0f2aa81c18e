/*
 * Builds the results screen in code: a SuggestDealView taking all the space above one button,
 * whose click hands over to mSuggestDealView.oneKeyDown. When a screen started for a result
 * returns, onActivityResult asks the view whether every virus is cleared and whether both the
 * optimise and the suggest parts are finished, and has it redraw to match. rescanListener swaps
 * this screen for OneKeyScanActivity, which opens a fresh results screen.
 */
package solvira.safecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import solvira.safecenter.view.SuggestDealView;

/**
 * The app's start: what the one-key scan found, and the button that deals with it.
 */
public class SuggestActivity extends Activity
{
    // from the scan's Intent; a plain launch is a finished scan with a finished version check
    public boolean              isFinishScan;
    public boolean              isStartVersion;
    public boolean              isFinishVersionCheck;
    public Button               mReScanBtn;
    SuggestDealView             mSuggestDealView;

    public View.OnClickListener rescanListener = new View.OnClickListener()
                                               {
                                                   @Override
                                                   public void onClick(View v)
                                                   {
                                                       startActivity(new Intent(SuggestActivity.this,
                                                               OneKeyScanActivity.class));
                                                       finish();
                                                   }
                                               };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isFinishScan = getIntent().getBooleanExtra("isFinishScan", true);
        isStartVersion = getIntent().getBooleanExtra("isStartVersion", true);
        isFinishVersionCheck = getIntent().getBooleanExtra("isFinishVersionCheck", true);
        mReScanBtn = new Button(this);
        mReScanBtn.setText("一键优化");
        // The listener reads mSuggestDealView when clicked, so assigning the view a few lines
        // later is fine, because no click can arrive before onCreate returns.
        mReScanBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mSuggestDealView.oneKeyDown();
            }
        });
        // Built after the three flags are read from the Intent.
        mSuggestDealView = new SuggestDealView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the results view all the height that the button leaves.
        layout.addView(mSuggestDealView.getView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(mReScanBtn);
        setContentView(layout);
    }

    /**
     * Lets other code put the view's button into its no-result state through the activity.
     */
    public void setRescanBtn()
    {
        mSuggestDealView.setNoResultBtn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning request whatever its code or result; the view's own state
        // decides what gets redrawn.
        if (mSuggestDealView.isClearVirusAll())
        {
            mSuggestDealView.refershViruClear();
        }
        // The safe state is drawn only once both the optimise part and the suggest part report
        // finished.
        if (mSuggestDealView.isOptFinish() && mSuggestDealView.isSuggestFinish())
        {
            mSuggestDealView.refreshSafe();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered before super.onDestroy; the rescan test checks that no receiver for the
        // power action remains after the screen is left.
        mSuggestDealView.unRegisterRecivever();
        super.onDestroy();
    }
}
