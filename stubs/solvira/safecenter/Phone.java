/*
 * Stand-in for the phone: under Robolectric it installs apps, stores the scan's findings through the
 * app's own database, starts the results screen and plays the system's part for what the app starts:
 * the uninstall screen removes the app (a user who confirms), a started service runs, a started
 * activity opens.
 */
package solvira.safecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import solvira.safecenter.util.DBUtil;

public class Phone
{
    public ActivityController<SuggestActivity> mScreen;
    // the other screen the app opened last, until back()
    public Activity                            mOpened;
    private Intent                             mOpenedIntent;
    private final PausedExecutorService        mExecutor = new PausedExecutorService();

    public Phone()
    {
        ShadowPausedAsyncTask.overrideExecutor(mExecutor);
    }

    public void install(String pkg, String label)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // one row of the app's tables, as the scan writes it
    public void store(String table, Object... values)
    {
        DBUtil.getIntance().exec("insert into " + table + " values (?" + ", ?".repeat(values.length - 1) + ")",
                values);
    }

    // the results screen, created and resumed; play() lets it load
    public SuggestActivity launch(Intent intent)
    {
        mScreen = Robolectric.buildActivity(SuggestActivity.class, intent).setup();
        return mScreen.get();
    }

    private static boolean appThreadAlive()
    {
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread.isAlive() && thread.getClass().getName().startsWith("solvira.safecenter."))
            {
                return true;
            }
        }
        return false;
    }

    // runs the app and plays the system until the app waits for the user
    public void play() throws Exception
    {
        boolean busy;
        do
        {
            busy = appThreadAlive();
            mExecutor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            if (mScreen.get().isFinishing() && !mScreen.get().isDestroyed())
            {
                mScreen.pause().stop().destroy();
                busy = true;
            }
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            {
                if (Intent.ACTION_DELETE.equals(intent.getAction()))
                {
                    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                            .deletePackage(intent.getData().getSchemeSpecificPart());
                }
                else
                {
                    open(intent);
                }
                busy = true;
            }
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            {
                // A started service gets only onCreate and one onStartCommand here and is never
                // destroyed, whereas Android destroys a service after it calls stopSelf.
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
                busy = true;
            }
            Thread.sleep(20);
        }
        while (busy || appThreadAlive());
    }

    private void open(Intent intent) throws Exception
    {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (controller.get() instanceof SuggestActivity)
        {
            mScreen = (ActivityController<SuggestActivity>) controller;
        }
        else if (!controller.get().isFinishing())
        {
            mOpened = controller.get();
            mOpenedIntent = intent;
        }
    }

    // the user leaves the opened screen: the results screen gets its result
    public void back() throws Exception
    {
        mOpened.finish();
        // Android hands the caller whatever result the opened activity set before finishing, but
        // this stub always delivers RESULT_CANCELED with no data.
        shadowOf(mScreen.get()).receiveResult(mOpenedIntent, Activity.RESULT_CANCELED, null);
        mOpened = null;
        play();
    }

    public static ArrayList<String> texts(View view)
    {
        ArrayList<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, ArrayList<String> texts)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof AdapterView)
        {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            {
                texts.add(String.valueOf(adapter.getItem(i)));
            }
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text))
        {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static Dialog dialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // what a person sees on that screen, and on the dialog above it
    public static ArrayList<String> texts(Activity activity)
    {
        ArrayList<String> texts = new ArrayList<String>();
        collect(activity.findViewById(android.R.id.content), texts);
        if (dialog() != null)
        {
            collect(dialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    // taps what shows the text (or starts with it) on the dialog, else on the results screen
    public void tap(String text)
    {
        View view = dialog() == null ? null : find(dialog().getWindow().getDecorView(), text);
        if (view == null)
        {
            view = find(mScreen.get().findViewById(android.R.id.content), text);
        }
        if (view == null)
        {
            throw new IllegalArgumentException("nothing shows " + text);
        }
        view.performClick();
    }

    public void click(String text) throws Exception
    {
        tap(text);
        play();
    }
}
