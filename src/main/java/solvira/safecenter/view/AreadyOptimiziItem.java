/*
 * One line of the done section: for type 0 the count of cleared danger apps, and for any other
 * type the count of apps whose notification ads were forbidden, followed by their labels, such as
 * 已清除2个危险软件：木马甲、木马乙.
 */
package solvira.safecenter.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import solvira.safecenter.data.DbBean;

public class AreadyOptimiziItem extends MyView
{
    // type 0: danger apps, 1: ads
    public AreadyOptimiziItem(Context context, ArrayList<DbBean> beans, View.OnClickListener listener, int type)
    {
        super(context);
        showLine(type == 0 ? "已清除" + beans.size() + "个危险软件" : "已禁止" + beans.size() + "个软件的通知栏广告",
                beans, listener);
    }
}
