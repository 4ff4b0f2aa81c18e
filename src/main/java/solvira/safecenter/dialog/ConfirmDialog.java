/*
 * Shows a titled yes/no dialog built in code: the message, then a confirm button and a cancel
 * button. Both buttons go to onClick, which records whether confirm was pressed and then
 * dismisses. Callers read getResult after the dialog closes, and closing it any other way keeps
 * the previous value, which is 0 for a new dialog.
 */
package solvira.safecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog implements View.OnClickListener
{
    // 1 once the user said yes
    private int    mResult = 0;
    private Button mYesBtn;

    public ConfirmDialog(Context context, String msg)
    {
        super(context);
        setTitle("提示");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView msgView = new TextView(context);
        msgView.setText(msg);
        layout.addView(msgView);
        mYesBtn = new Button(context);
        mYesBtn.setText("确定");
        mYesBtn.setOnClickListener(this);
        layout.addView(mYesBtn);
        Button noBtn = new Button(context);
        noBtn.setText("取消");
        noBtn.setOnClickListener(this);
        layout.addView(noBtn);
        setContentView(layout);
    }

    @Override
    public void onClick(View v)
    {
        // Compares the clicked view with the confirm button by identity, so the cancel button, or
        // any other view, yields 0.
        mResult = v == mYesBtn ? 1 : 0;
        dismiss();
    }

    public int getResult()
    {
        return mResult;
    }
}
