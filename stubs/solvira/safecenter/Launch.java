/*
 * Starts the app on the phone stand-in (Phone) with the apps and findings of a text file, and prints
 * what the results screen shows: mvn -q test -Dtest=Launch -Dphone=stubs/phone.txt [-Dclick=一键优化,...]
 */
package solvira.safecenter;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch
{
    private static void print(String title, Iterable<String> texts)
    {
        System.out.println("== " + title);
        for (String text : texts)
        {
            System.out.println(text);
        }
    }

    @Test
    public void run() throws Exception
    {
        Phone phone = new Phone();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("phone", "stubs/phone.txt"))))
        {
            String[] words = line.trim().split("\\s+");
            if (line.trim().isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            if (words[0].equals("app"))
            {
                phone.install(words[1], line.trim().split("\\s+", 3)[2]);
            }
            else
            {
                phone.store(words[0], (Object[]) Arrays.copyOfRange(words, 1, words.length));
            }
        }
        phone.launch(new Intent());
        phone.play();
        print("SuggestActivity", Phone.texts(phone.mScreen.get()));
        String clicks = System.getProperty("click", "");
        for (String click : clicks.isEmpty() ? new String[0] : clicks.split(","))
        {
            phone.click(click);
            if (phone.mOpened != null)
            {
                print(phone.mOpened.getClass().getSimpleName(), Phone.texts(phone.mOpened));
                phone.back();
            }
            print("SuggestActivity", Phone.texts(phone.mScreen.get()));
        }
    }
}
