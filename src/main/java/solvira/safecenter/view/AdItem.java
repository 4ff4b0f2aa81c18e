/*
 * The ad results line: a no-ads text when the list is empty, otherwise the count and the labels;
 * for example, one app gives 1个软件有通知栏广告：广告.
 */
package solvira.safecenter.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import solvira.safecenter.data.DbBean;

public class AdItem extends MyView
{
    public AdItem(Context context, ArrayList<DbBean> beans, View.OnClickListener listener)
    {
        super(context);
        showLine(beans.isEmpty() ? "未发现广告软件" : beans.size() + "个软件有通知栏广告", beans, listener);
    }
}
