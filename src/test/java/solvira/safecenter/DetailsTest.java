/*
 * Robolectric tests of the results screen and its detail lists, driven through Phone's install,
 * store, launch, play, click and back calls. They check which detail screen each result line opens
 * and with which request code. They also check that the results redraw after returning from a
 * detail screen, that rescanning replaces the screen, and that leaving the screen drops its
 * power-action receiver.
 */
package solvira.safecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest
{
    /**
     * Checks the last screen started for a result: its request code, a FROM_KEY extra of 0, the
     * class of the opened activity, and that the label is its only text.
     */
    private static void assertOpened(Phone phone, Class<?> type, int requestCode, String label)
    {
        ShadowActivity.IntentForResult started = shadowOf(phone.mScreen.get()).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("FROM_KEY", -1));
        assertEquals(type, phone.mOpened.getClass());
        assertEquals(Arrays.asList(label), Phone.texts(phone.mOpened));
    }

    @Test
    public void detailsListTheirAppsAndTheResultsCatchUp() throws Exception
    {
        Phone phone = new Phone();
        phone.install("com.d.trojan", "木马");
        phone.install("com.d.ad", "广告");
        phone.install("com.d.copy", "盗版");
        phone.store("VIRUS_LIST", "com.d.trojan", "a1", 0);
        // com.d.gone has a virus row but is not installed, so the danger line still counts 1 and
        // the details list shows only 木马.
        phone.store("VIRUS_LIST", "com.d.gone", "a2", 0);
        phone.store("AD_LIST", "com.d.ad", "b1");
        // Check1 0 with Check2 1 meets ScanAuthoriseActivity's rule, which makes com.d.copy the
        // not-genuine app.
        phone.store("VERSION_LIST", "com.d.copy", "c1", 0, 1, 0);
        phone.launch(new Intent());
        phone.play();
        phone.click("1个危险软件");
        // The danger details open with request code 201, while the ad and not-genuine lists below
        // use 202.
        assertOpened(phone, ScanVirusActivity.class, 201, "木马");
        ((ListActivity) phone.mOpened).getListView().performItemClick(null, 0, 0);
        phone.play();
        phone.back();
        // Back on the results, the danger app is shown as cleared, while the ad finding stays
        // pending and the not-genuine finding stays a suggestion.
        assertEquals(Arrays.asList("已优化项(1)", "已清除1个危险软件：木马", "待优化项(1)", "1个软件有通知栏广告：广告",
                "建议项(1)", "1个软件不是正版：盗版", "暂不处理"), Phone.texts(phone.mScreen.get()));
        phone.click("1个软件有通知栏广告");
        assertOpened(phone, ScanAdActivity.class, 202, "广告");
        phone.back();
        phone.click("1个软件不是正版");
        assertOpened(phone, ScanAuthoriseActivity.class, 202, "盗版");
    }

    @Test
    public void nothingLeftAfterTheDetailsIsAllSafe() throws Exception
    {
        Phone phone = new Phone();
        phone.install("com.n.trojan", "木马");
        phone.store("VIRUS_LIST", "com.n.trojan", "a1", 0);
        phone.launch(new Intent());
        phone.play();
        phone.click("1个危险软件");
        ((ListActivity) phone.mOpened).getListView().performItemClick(null, 0, 0);
        phone.play();
        phone.back();
        // With its only finding cleared, the screen expects three safe lines and the rescan
        // button, and no done section.
        assertEquals(Arrays.asList("安全项(3)", "未发现广告软件", "未发现危险软件", "所有软件均为正版", "重新扫描"),
                Phone.texts(phone.mScreen.get()));
    }

    @Test
    public void rescanOpensNewResultsAndLeavingUnregisters() throws Exception
    {
        // The action the results screen registers a receiver for; counting the receivers for it
        // shows whether one is registered.
        Intent power = new Intent("com.htjf.power.action");
        Phone phone = new Phone();
        phone.launch(new Intent());
        phone.play();
        SuggestActivity first = phone.mScreen.get();
        phone.install("com.l.ad", "广告");
        phone.store("AD_LIST", "com.l.ad", "b1");
        phone.click("重新扫描");
        // Rescanning finishes the first screen, and the new one shows the ad stored after the
        // first launch.
        assertTrue(first.isDestroyed());
        assertEquals(Arrays.asList("待优化项(1)", "1个软件有通知栏广告：广告", "安全项(2)", "未发现危险软件",
                "所有软件均为正版", "暂不处理"), Phone.texts(phone.mScreen.get()));
        // Exactly one receiver while the new screen is up, so the destroyed first screen left none
        // behind.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(power).size());
        phone.click("暂不处理");
        assertTrue(phone.mScreen.get().isDestroyed());
        // Leaving through 暂不处理 destroys the screen, and its onDestroy leaves no receiver for the
        // action.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(power).size());
    }
}
