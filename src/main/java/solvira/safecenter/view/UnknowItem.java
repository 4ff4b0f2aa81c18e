/*
 * A result line with only the given text and no app labels, clickable when a listener is given.
 */
package solvira.safecenter.view;

import android.content.Context;
import android.view.View;

public class UnknowItem extends MyView
{
    public UnknowItem(Context context, String text, View.OnClickListener listener)
    {
        super(context);
        showLine(text, null, listener);
    }
}
