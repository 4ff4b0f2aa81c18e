/*
 * The danger-apps result line: a none-found text for an empty list, otherwise the count with an
 * uninstall suggestion, followed by the labels.
 */
package solvira.safecenter.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import solvira.safecenter.data.DbBean;

public class ViruItem extends MyView
{
    public ViruItem(Context context, ArrayList<DbBean> beans, View.OnClickListener listener)
    {
        super(context);
        showLine(beans.isEmpty() ? "未发现危险软件" : beans.size() + "个危险软件，建议卸载", beans, listener);
    }
}
