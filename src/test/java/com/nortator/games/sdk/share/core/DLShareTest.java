/*
 * Tests how DLShare sends ShareInfo to the com.tencent.mm share screens. info() builds one with
 * fixed fields, so only the content type and image path change. Before that package is installed,
 * share answers 3. After install, each table row is checked against a string made from the started
 * intent's target class, MIME type, subject, text, stream, userName and path extras.
 */
package com.nortator.games.sdk.share.core;

import static com.nortator.games.sdk.core.TestSdk.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.share.core.bean.ShareInfo;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DLShareTest {

    /**
     * Fixed values let each expected string show which fields a content type uses: "T" subject,
     * "D" text, "u" url, "i" image url, "n" user name, "p" path.
     */
    private static ShareInfo info(int type, String imagePath) {
        ShareInfo info = new ShareInfo();
        info.setTitle("T");
        info.setText("D");
        info.setUrl("u");
        info.setImageUrl("i");
        info.setImagePath(imagePath);
        info.setUserName("n");
        info.setPath("p");
        info.setShareContentType(type);
        return info;
    }

    @Test
    public void eachContentTypeGoesToWeChatOrItsTimelineAndMissingWeChatAnswers3() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformSdk.setGameActivity(activity);
        DLShare.sharedInstance().onAppCreate(app());
        List<Integer> results = new ArrayList<>();
        // This call comes before com.tencent.mm is installed, so its answer 3 is the first entry
        // in results.
        DLShare.sharedInstance().share(0, info(1, null), results::add);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weChat);
        // type, platform, image path, what WeChat's share screen gets
        Object[][] table = {{1, 0, null, "ShareImgUI text/plain null D null null null"},
                {2, 1, "/a", "ShareToTimeLineUI image/* null null file:///a null null"},
                {2, 0, null, "ShareImgUI image/* null null i null null"},
                {3, 1, null, "ShareToTimeLineUI text/plain T D\nu i null null"},
                {4, 0, null, "ShareImgUI text/plain T D\nu i n p"}};
        for (Object[] row : table) {
            DLShare.sharedInstance().share((int) row[1], info((int) row[0], (String) row[2]), results::add);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(row[3], intent.getComponent().getClassName().replace("com.tencent.mm.ui.tools.", "") + " " + intent.getType()
                    + " " + intent.getStringExtra(Intent.EXTRA_SUBJECT) + " " + intent.getStringExtra(Intent.EXTRA_TEXT) + " "
                    + intent.getParcelableExtra(Intent.EXTRA_STREAM) + " " + intent.getStringExtra("userName") + " " + intent.getStringExtra("path"));
        }
        // One 3 from the call before install, then 0 for each of the five table rows.
        assertEquals(List.of(3, 0, 0, 0, 0, 0), results);
    }
}
