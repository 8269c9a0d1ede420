/*
 * Robolectric tests of the feedback screen, driven through its toolbar send button and text box.
 * Blank text is refused with a toast before any request is made. Real text updates the character
 * counter and is sent to the fake server, which stores it with an id and the signed-in user. Text
 * that would pass 500 characters is taken back and the screen stays open.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import koa.android.demo.me.activity.FankuiActivity;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestBase {

    @Test
    public void emptyFeedbackIsRefusedAndSentFeedbackIsStoredWithItsId() {
        signIn("ZHANGSAN");
        FankuiActivity feedback = Robolectric.buildActivity(FankuiActivity.class).setup().get();
        CustomToolBar bar = feedback.findViewById(R.id.boolbar);
        EditText text = feedback.findViewById(R.id.me_fankui_text);
        // Whitespace-only text counts as empty; the check that no saveFeedback call was recorded
        // shows the refusal happens before any request.
        text.setText("   ");
        bar.getRightBtn3().performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.callsTo("/noa/api/portal/saveFeedback").isEmpty());

        text.setText("考勤页面加载较慢");
        // The counter reads characters/limit; the feedback text is 8 characters long, so it shows
        // 8/500.
        assertEquals("8/500", ((TextView) feedback.findViewById(R.id.me_fankui_text_count)).getText().toString());
        bar.getRightBtn3().performClick();
        // Sending is asynchronous and the screen finishes only after the reply, so waiting on
        // isFinishing keeps the toast and store checks from running too early.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JSONArray stored = server.data("me").getJSONArray("feedback");
        assertEquals(1, stored.size());
        // With no earlier feedback in the server's "me" data, this first entry gets id 1.
        assertEquals(1, stored.getJSONObject(0).getIntValue("id"));
        assertEquals("ZHANGSAN", stored.getJSONObject(0).getString("userId"));
        assertEquals("考勤页面加载较慢", stored.getJSONObject(0).getString("content"));
    }

    @Test
    public void moreThan500CharactersAreTakenBack() {
        signIn("ZHANGSAN");
        FankuiActivity feedback = Robolectric.buildActivity(FankuiActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.me_fankui_text);
        text.setText(new String(new char[480]).replace('\0', '好'));
        // 480 + 40 = 520 passes the 500 limit, so the whole append is rejected: the text stays at
        // 480 characters rather than being cut to 500.
        text.append(new String(new char[40]).replace('\0', '字'));
        assertEquals("最多不能超过500字", ShadowToast.getTextOfLatestToast());
        assertEquals(480, text.length());
        assertEquals("480/500", ((TextView) feedback.findViewById(R.id.me_fankui_text_count)).getText().toString());
        // An over-limit entry only warns; the screen does not close.
        assertFalse(feedback.isFinishing());
    }
}
