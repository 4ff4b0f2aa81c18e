/*
 * Runs the results screen under Robolectric through the Phone helper and checks every visible text
 * it ends up showing, in screen order. Each test installs apps and writes rows of findings before
 * launch, then play() lets loading finish before the assertion. The expected lists fix the section
 * headers with their counts, the summary line of each section and the label of the bottom button.
 */
package solvira.safecenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest
{
    @Test
    public void findingsShowInTheirSections() throws Exception
    {
        Phone phone = new Phone();
        phone.install("com.r.trojan", "木马");
        phone.install("com.r.badcert", "坏证书");
        phone.install("com.r.ad", "广告");
        phone.install("com.r.other", "另一广告");
        phone.install("com.r.copy", "盗版");
        phone.install("com.r.quiet", "忽略");
        phone.store("VIRUS_LIST", "com.r.trojan", "a1", 0);
        // com.r.gone has a VIRUS_LIST row but is never installed, and the expected danger line
        // names only two apps, so a finding for a package that is not installed does not show.
        phone.store("VIRUS_LIST", "com.r.gone", "a2", 0);
        phone.store("VERSION_LIST", "com.r.badcert", "b1", 1, 1, 1);
        phone.store("BLACK_LIST", "com.r.badcert", "b1");
        phone.store("AD_LIST", "com.r.ad", "c1");
        phone.store("AD_LIST", "com.r.other", "c2");
        // com.r.other has c9 here but c2 in AD_LIST and is still expected under ads, while
        // com.r.quiet, whose two rows share e1, is expected nowhere.
        phone.store("INGORED_LIST", "com.r.other", "c9");
        phone.store("VERSION_LIST", "com.r.copy", "d1", 0, 1, 0);
        phone.store("AD_LIST", "com.r.quiet", "e1");
        phone.store("INGORED_LIST", "com.r.quiet", "e1");
        phone.launch(new Intent());
        phone.play();
        assertEquals(Arrays.asList("危险项(1)", "2个危险软件，建议卸载：木马、坏证书", "待优化项(1)",
                "2个软件有通知栏广告：广告、另一广告", "建议项(1)", "1个软件不是正版：盗版", "一键优化"),
                Phone.texts(phone.mScreen.get()));
    }

    @Test
    public void nothingFoundIsAllSafe() throws Exception
    {
        Phone phone = new Phone();
        phone.install("com.s.genuine", "正版");
        phone.store("VERSION_LIST", "com.s.genuine", "f1", 1, 1, 0);
        phone.launch(new Intent());
        phone.play();
        assertEquals(Arrays.asList("安全项(3)", "未发现危险软件", "未发现广告软件", "所有软件均为正版", "重新扫描"),
                Phone.texts(phone.mScreen.get()));
    }

    @Test
    public void unfinishedScanOrVersionCheckIsUnknown() throws Exception
    {
        Phone phone = new Phone();
        // The same Phone launches twice, and each launch replaces mScreen, so the second assertion
        // reads only the newer screen.
        phone.launch(new Intent().putExtra("isFinishScan", false));
        phone.play();
        assertEquals(Arrays.asList("未知项(1)", "本次扫描未完成，建议您重新扫描", "安全项(2)", "未发现危险软件",
                "未发现广告软件", "重新扫描"), Phone.texts(phone.mScreen.get()));
        phone.launch(new Intent().putExtra("isFinishVersionCheck", false));
        phone.play();
        assertEquals(Arrays.asList("未知项(1)", "网络原因无法获取正版信息。", "安全项(2)", "未发现危险软件",
                "未发现广告软件", "重新扫描"), Phone.texts(phone.mScreen.get()));
    }
}
