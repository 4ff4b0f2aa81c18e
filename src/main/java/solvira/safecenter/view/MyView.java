/*
 * Base of the result line items: each subclass chooses a text in its constructor and calls
 * showLine, which builds the TextView that getView returns. getView returns null until showLine
 * has run.
 */
package solvira.safecenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import solvira.safecenter.data.DbBean;

public class MyView
{
    protected Context        mContext;
    protected LayoutInflater mInflater;
    protected View           mView;

    public MyView(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public View getView()
    {
        return mView;
    }

    /**
     * An item's one line: the text, then the apps' labels; a tap calls the listener when there is one.
     */
    protected void showLine(String text, ArrayList<DbBean> beans, View.OnClickListener listener)
    {
        StringBuilder line = new StringBuilder(text);
        // beans may be null, as UnknowItem passes it, and then no labels are added.
        for (int i = 0; beans != null && i < beans.size(); i++)
        {
            // The first label follows a full-width colon and each later one a full-width
            // enumeration comma, so labels A and B give text：A、B.
            line.append(i == 0 ? "：" : "、").append(beans.get(i).getLabel());
        }
        TextView view = new TextView(mContext);
        view.setText(line);
        view.setPadding(32, 16, 32, 16);
        if (listener != null)
        {
            view.setOnClickListener(listener);
        }
        // Each call builds a new view and replaces the stored one; anyone holding the earlier view
        // keeps the old text.
        mView = view;
    }
}
