/*
 * Robolectric tests of the one-key button: uninstalling the danger apps, and forbidding ad
 * notifications, which needs the ad-blocking service switched on first. They check the stored
 * VIRUS_LIST status, the progress dialog's text, the results shown, the saved OPEN_POWER setting
 * and the in-memory AppConf of each ad app.
 */
package solvira.safecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solvira.safecenter.data.ScanBean;
import solvira.safecenter.dialog.HrProgressDialog;
import solvira.safecenter.shield.AppConfDaoMem;
import solvira.safecenter.shield.IAppConfDao;
import solvira.safecenter.util.DBUtil;
import solvira.safecenter.util.SharePreManager;

@RunWith(RobolectricTestRunner.class)
public class OneKeyTest
{
    private static boolean storedRemoved(String pkg)
    {
        // True when the package has a VIRUS_LIST row whose Status is 1.
        return DBUtil.getIntance().isExist("select * from VIRUS_LIST where PackName=? and Status=1", new String[]
        { pkg });
    }

    @Test
    public void oneKeyUninstallsTheDangerApps() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Phone phone = new Phone();
        phone.install("com.k.a", "木马甲");
        phone.install("com.k.b", "木马乙");
        phone.store("VIRUS_LIST", "com.k.a", "a1", 0);
        phone.store("VIRUS_LIST", "com.k.b", "b1", 0);
        phone.launch(new Intent());
        phone.play();
        phone.tap("一键优化");
        Intent uninstall = null;
        // The one-key work runs off the main thread, so the test polls up to 250 times, 20 ms
        // apart (about 5 seconds), idling the main looper each time until an uninstall activity
        // has been started.
        for (int i = 0; i < 250 && uninstall == null; i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            uninstall = shadowOf(app).getNextStartedActivity();
        }
        // The first stored danger app is the first one offered for uninstall.
        assertEquals("package:com.k.a", uninstall.getDataString());
        // the user confirms, and meanwhile removed the other app elsewhere
        shadowOf(app.getPackageManager()).deletePackage("com.k.a");
        shadowOf(app.getPackageManager()).deletePackage("com.k.b");
        phone.play();
        // With both apps gone, com.k.a's row keeps Status 0 while com.k.b's is stored as 1.
        assertFalse(storedRemoved("com.k.a"));
        assertTrue(storedRemoved("com.k.b"));
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            if (dialog instanceof HrProgressDialog)
            {
                // The progress dialog's last message names the second app with 2/2, its position
                // and the total.
                assertEquals(Arrays.asList("一键优化", "正在清除:木马乙\n2/2"),
                        Phone.texts(dialog.getWindow().getDecorView()));
            }
        }
        // Both apps are listed as cleared, in the order of their stored rows.
        assertEquals(Arrays.asList("已优化项(1)", "已清除2个危险软件：木马甲、木马乙", "安全项(2)", "未发现广告软件",
                "所有软件均为正版", "重新扫描"), Phone.texts(phone.mScreen.get()));
    }

    @Test
    public void adNotificationsForbiddenOnceTheServiceIsOn() throws Exception
    {
        Phone phone = new Phone();
        phone.install("com.o.ad", "广告甲");
        phone.store("AD_LIST", "com.o.ad", "c1");
        ScanBean scanned = new ScanBean("com.o.ad");
        OneKeyScanActivity.adBeans.add(scanned);
        phone.launch(new Intent()).mSuggestDealView.isRoot = true;
        phone.play();
        List<String> before = Phone.texts(phone.mScreen.get());
        phone.click("一键优化");
        // With the service setting off, one-key first adds the confirm dialog's title, message and
        // two buttons after the screen's own texts.
        assertEquals(Arrays.asList("提示", "使用此功能需开启广告拦截服务，是否开启？", "确定", "取消"),
                Phone.texts(phone.mScreen.get()).subList(before.size(), before.size() + 4));
        phone.click("取消");
        // Cancel leaves the screen unchanged and starts no service.
        assertEquals(before, Phone.texts(phone.mScreen.get()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        phone.click("一键优化");
        phone.click("确定");
        // Confirming saves OPEN_POWER as true, and the ad line moves to the done section.
        assertTrue(SharePreManager.getInstance().getBooleanKeyValue("OPEN_POWER", false));
        assertEquals(Arrays.asList("已优化项(1)", "已禁止1个软件的通知栏广告：广告甲", "安全项(2)", "未发现危险软件",
                "所有软件均为正版", "重新扫描"), Phone.texts(phone.mScreen.get()));
        // 1 in types[11] is the forbidden value, read here through a new dao that shares the
        // static map.
        assertEquals(1, new AppConfDaoMem(phone.mScreen.get()).find("com.o.ad").types[11]);
        // The bean in OneKeyScanActivity.adBeans is marked forbidden as well.
        assertTrue(scanned.isForbitNotification());
    }

    @Test
    public void failedServiceStartLeavesTheAdsUntilTheServiceIsOn() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Phone phone = new Phone();
        phone.install("com.f.ad", "广告乙");
        phone.store("AD_LIST", "com.f.ad", "c2");
        // an ad app whose notifications were forbidden before
        phone.install("com.f.old", "广告丙");
        phone.store("AD_LIST", "com.f.old", "c3");
        AppConfDaoMem dao = new AppConfDaoMem(app);
        IAppConfDao.AppConf old = dao.find("com.f.old");
        old.types[11] = 1;
        // Saves com.f.old with the forbidden value in the shared map before the screen is
        // launched.
        dao.addUpdate(old);
        phone.launch(new Intent()).mSuggestDealView.isRoot = true;
        phone.play();
        List<String> before = Phone.texts(phone.mScreen.get());
        phone.click("一键优化");
        phone.tap("确定");
        shadowOf(Looper.getMainLooper()).idle();
        // A POWER_KEY of 0 on the power action reports that the service failed to start.
        app.sendBroadcast(new Intent("com.htjf.power.action").putExtra("POWER_KEY", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A failed start leaves the results as they were, shows the failure toast, saves
        // OPEN_POWER as false and stops FirewallSvc.
        assertEquals(before, Phone.texts(phone.mScreen.get()));
        assertEquals("广告服务开启失败", ShadowToast.getTextOfLatestToast());
        // Reading with a default of true proves that false was written, not that the key is
        // missing.
        assertFalse(SharePreManager.getInstance().getBooleanKeyValue("OPEN_POWER", true));
        assertEquals("solvira.safecenter.shield.FirewallSvc",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With OPEN_POWER set to true by hand, the next one-key forbids the ads.
        SharePreManager.getInstance().putBooleanKeyValue("OPEN_POWER", true);
        phone.click("一键优化");
        // Both ad apps are counted, including com.f.old, whose notifications were already
        // forbidden.
        assertEquals(Arrays.asList("已优化项(1)", "已禁止2个软件的通知栏广告：广告乙、广告丙"),
                Phone.texts(phone.mScreen.get()).subList(0, 2));
        // com.f.ad's conf now holds the forbidden value.
        assertEquals(1, dao.find("com.f.ad").types[11]);
    }
}
