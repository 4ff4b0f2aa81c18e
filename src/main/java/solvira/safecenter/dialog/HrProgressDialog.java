/*
 * A dialog built in code, with a horizontal progress bar above one message line that the caller
 * updates as work goes on. In the one-key test it reads as a title, then a label followed by a
 * newline and a count such as 2/2.
 */
package solvira.safecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HrProgressDialog extends Dialog
{
    private ProgressBar mProgressBar;
    private TextView    mMsgView;

    public HrProgressDialog(Context context)
    {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(mProgressBar);
        mMsgView = new TextView(context);
        layout.addView(mMsgView);
        setContentView(layout);
    }

    public void setProgress(int max, int current)
    {
        // Max is set before progress, because ProgressBar clamps progress to the current max; with
        // 2 of 2 items the bar is full.
        mProgressBar.setMax(max);
        mProgressBar.setProgress(current);
    }

    public void setMsg(String msg)
    {
        mMsgView.setText(msg);
    }
}
