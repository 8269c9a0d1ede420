/*
 * Drives the reimbursement form's attachment field against the test server and checks what is
 * uploaded, saved and shown. The first test adds one camera photo and then two album pictures. It
 * checks the thumbnails fetched from the server and the full-screen viewer that opens from them.
 * The second test checks that a refused upload, a file missing on the server and a cancelled
 * removal each leave the field and the saved form as they were. Both tests sign in, open the same
 * to-do task and count server calls before each action, so later assertions compare against that
 * baseline.
 */
package koa.android.demo;

import static koa.android.demo.Attachments.add;
import static koa.android.demo.Attachments.calls;
import static koa.android.demo.Attachments.field;
import static koa.android.demo.Attachments.idOf;
import static koa.android.demo.Attachments.images;
import static koa.android.demo.Attachments.loading;
import static koa.android.demo.Attachments.names;
import static koa.android.demo.Attachments.others;
import static koa.android.demo.Attachments.stored;
import static koa.android.demo.Attachments.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.component.plugs.imageview.FileComponentImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormAttachmentTest extends AppTestBase {


    /**
     * Looks up the thumbnail view in the grid cell at a position; the cell must already be laid
     * out, or getChildAt returns null.
     */
    private static ImageView image(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.workflow_form_component_imagefile_list_item_image);
    }

    /** A loaded picture (the placeholder is square; the pictures here are not). */
    private static boolean landscape(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The test pictures are 300x200 and 160x120, so width greater than height tells a loaded
        // picture from the square placeholder.
        return shown.getWidth() > shown.getHeight();
    }

    @Test
    public void photosFromCameraAndAlbumAreUploadedShownAsThumbnailsAndOpenInTheViewer() throws Exception {
        signIn("ZHANGSAN");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        ViewGroup fj = field(Forms.MAIN, "fj");
        GridView grid = images(fj);
        // The grid starts with one cell although the field has no pictures, because its only file,
        // the pdf, is in the other-file list; later counts of 2 and then 4 show each picture adds
        // one cell beside that extra one.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("打车发票.pdf"), Gestures.texts(others(fj)));
        // Baseline so the waits below can tell each new save from earlier ones.
        int saves = calls("/noa/api/bpm/saveall");

        // 相机: the photo goes up (multipart, with the form's table) and the form is saved with it.
        add(fj, R.id.workflow_form_component_file_bottom_dialog_camera);
        // Choosing a source closes the bottom sheet before the camera result comes back.
        assertFalse(Forms.popup().isShowing());
        takePhoto(form, 300, 200);
        // The loading indicator stays up while the upload runs and must be gone once the save
        // lands.
        assertTrue(loading(form));
        waitFor(() -> calls("/noa/api/bpm/saveall") == saves + 1);
        requestsAnswered();
        JSONArray saved = Forms.data("P1011").getJSONArray("fj");
        // The new photo is first in the saved list and is named by the camera's generated IMG_
        // pattern.
        assertTrue(names(saved).get(0).matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        String photo = saved.getJSONObject(0).getString("id");
        // The upload stored the form's table name and the uploading user with the file.
        assertEquals("ko_fin_bxd", stored(photo).getString("table"));
        assertEquals("ZHANGSAN", stored(photo).getString("userId"));
        assertFalse(loading(form));

        // Its thumbnail is the stored picture, fetched by its id.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is the new photo; its bitmap appears only after the download by its id
        // finishes.
        waitFor(() -> landscape(image(grid, 0)));
        assertTrue(server.callsTo("/noa/api/doc/download").stream().anyMatch(call -> photo.equals(call.query.get("id"))));

        // 图片: two pictures picked in the phone's picker go up in one request.
        add(fj, R.id.workflow_form_component_file_bottom_dialog_imageFile);
        Intent picker = nextStarted(form);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The picker must allow several picks, since both pictures come back in one result.
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        for (String name : new String[]{"发票1.png", "发票2.png"}) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Attachments.picture(160, 120).compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri uri = FileProvider.getUriForFile(form, AppGlobalConst.getAppFileProvider(), Attachments.file("DCIM/" + name, png.toByteArray()));
            // The first file creates the ClipData and later ones are added as items, which is how
            // one result carries several URIs.
            if (result.getClipData() == null) {
                result.setClipData(ClipData.newRawUri(name, uri));
            } else {
                result.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        int uploads = calls("/noa/api/doc/upload");
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, result);
        waitFor(() -> calls("/noa/api/bpm/saveall") == saves + 2);
        requestsAnswered();
        // Both pictures go up in a single upload request and are followed by a single save; saves
        // + 2 also counts the camera save.
        assertEquals(uploads + 1, calls("/noa/api/doc/upload"));
        saved = Forms.data("P1011").getJSONArray("fj");
        // Index 0 is still the camera photo; the two picks follow in pick order, ahead of the pdf
        // that was already there.
        assertEquals(Arrays.asList("发票1.png", "发票2.png", "打车发票.pdf"), names(saved).subList(1, 4));
        assertEquals(4, grid.getAdapter().getCount());

        // Tapping the second picture opens the zoomable viewer on it; a swipe moves its counter; a tap closes it.
        image(grid, 1).performClick();
        Intent started = nextStarted(form);
        assertEquals(FileComponentImageActivity.class.getName(), started.getComponent().getClassName());
        FileComponentImageActivity viewer = Robolectric.buildActivity(FileComponentImageActivity.class, started).setup().get();
        assertEquals("2/3", TodoListTest.text(viewer, R.id.workflow_form_component_imagefile_view_count));
        ViewPager pager = viewer.findViewById(R.id.workflow_form_component_imagefile_view_pager);
        // Page 2 is the third picture, the second pick; idling the main looper lets the page
        // change update the counter.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", TodoListTest.text(viewer, R.id.workflow_form_component_imagefile_view_count));
        ImageView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen;
            // neighbouring pages the pager keeps off screen are skipped.
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? (ImageView) pager.getChildAt(i) : page;
        }
        ImageView shown = page;
        waitFor(() -> landscape(shown));
        String second = idOf(saved, "发票2.png");
        // The viewer loads each page from the server by the file's saved id.
        assertTrue(server.callsTo("/noa/api/doc/download").stream().anyMatch(call -> second.equals(call.query.get("id"))));
        shown.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void failuresAreToldAndLeaveTheFilesAsTheyWere() throws Exception {
        signIn("ZHANGSAN");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        ViewGroup fj = field(Forms.MAIN, "fj");
        int images = images(fj).getAdapter().getCount();
        List<String> files = Gestures.texts(others(fj));
        int saves = calls("/noa/api/bpm/saveall");

        // The session has ended elsewhere: the server refuses the upload, its message is shown, nothing is added.
        server.accounts.endSessions("ZHANGSAN");
        add(fj, R.id.workflow_form_component_file_bottom_dialog_camera);
        takePhoto(form, 300, 200);
        waitFor(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading(form));
        // Neither the grid nor the save count changed, so a refused upload adds nothing locally.
        assertEquals(images, images(fj).getAdapter().getCount());
        assertEquals(saves, calls("/noa/api/bpm/saveall"));

        // A file no longer on the server can't be opened.
        signIn("ZHANGSAN");
        server.data("docs").getJSONObject("files").remove("F1011");
        // Rows in the other-file list follow the order captured at the start of the test.
        int position = files.indexOf("打车发票.pdf");
        View row = others(fj).getChildAt(position);
        row.findViewById(R.id.workflow_form_component_otherfile_list_item_text).performClick();
        waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading(form));
        // No viewer or other screen is started for a file that could not be fetched.
        assertNull(shadowOf(form).getNextStartedActivity());

        // Cancelling the removal keeps the file, on the server too.
        int removals = calls("/noa/api/doc/removeFile");
        row.findViewById(R.id.workflow_form_component_otherfile_list_item_del_lr).performClick();
        // The left button of the confirmation dialog cancels the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_left_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(removals, calls("/noa/api/doc/removeFile"));
        assertEquals(files, Gestures.texts(others(fj)));
        // The saved form data still lists the pdf with an id.
        assertNotNull(idOf(Forms.data("P1011").getJSONArray("fj"), "打车发票.pdf"));
    }
}
