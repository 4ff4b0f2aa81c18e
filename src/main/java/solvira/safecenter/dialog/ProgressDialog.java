/*
 * A dialog whose whole content is a default indeterminate ProgressBar, for waits with no
 * measurable progress.
 */
package solvira.safecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class ProgressDialog extends Dialog
{
    public ProgressDialog(Context context)
    {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
