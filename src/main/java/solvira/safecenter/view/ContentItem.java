/*
 * One result line for the not-genuine (type 0) or costs (type 1) finding, with its text chosen
 * from TEXTS by type and by whether beans is empty.
 */
package solvira.safecenter.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import solvira.safecenter.data.DbBean;

public class ContentItem extends MyView
{
    // type 0: not genuine, 1: costs; with no app, then with some
    private static final String[][] TEXTS =
    {
        { "所有软件均为正版", "个软件不是正版" },
        { "未发现扣费软件", "个软件可能产生扣费" }
    };

    public ContentItem(Context context, int type, ArrayList<DbBean> beans, View.OnClickListener listener)
    {
        super(context);
        // A non-empty list puts its count before the second text, so one not-genuine app gives
        // 1个软件不是正版 and then its label; a type other than 0 or 1 throws on the array lookup.
        showLine(beans.isEmpty() ? TEXTS[type][0] : beans.size() + TEXTS[type][1], beans, listener);
    }
}
