/*
 * Robolectric tests of a workflow form's file field, in the main form and in a sub-table row
 * editor. A file is added through the field's bottom dialog, picked in the file browser, and its
 * result handed back to the form, which uploads it to the fake server. In the main form each
 * upload or removal is followed by a save of the whole form; in a row editor uploads and removals
 * go to the server at once but the row joins the saved form only when the row is saved. Tests also
 * open a file through the app's file provider and cover a file deleted before its upload.
 */
package koa.android.demo;

import static koa.android.demo.Attachments.add;
import static koa.android.demo.Attachments.browser;
import static koa.android.demo.Attachments.calls;
import static koa.android.demo.Attachments.choose;
import static koa.android.demo.Attachments.entries;
import static koa.android.demo.Attachments.field;
import static koa.android.demo.Attachments.file;
import static koa.android.demo.Attachments.guide;
import static koa.android.demo.Attachments.idOf;
import static koa.android.demo.Attachments.images;
import static koa.android.demo.Attachments.loading;
import static koa.android.demo.Attachments.names;
import static koa.android.demo.Attachments.open;
import static koa.android.demo.Attachments.others;
import static koa.android.demo.Attachments.stored;
import static koa.android.demo.Attachments.takePhoto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormSubActivity;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.activity.FileComponentSelectorActivity;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormAttachmentFileTest extends AppTestBase {


    @Test
    public void aFileFromTheBrowserIsUploadedOpenedAndRemoved() throws Exception {
        signIn("ZHANGSAN");
        // The file holds 17 UTF-8 bytes: three characters of 3 bytes, a space, one more 3-byte
        // character, the digit 1 and a last 3-byte character.
        byte[] content = "报价单 第1版".getBytes(StandardCharsets.UTF_8);
        file("Documents/合同/报价单.xlsx", content);
        file("Documents/说明.txt", "readme".getBytes(StandardCharsets.UTF_8));
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        ViewGroup fj = field(Forms.MAIN, "fj");
        // Snapshot of the save count so later waits count only saves caused by this test's
        // actions.
        int saves = calls("/noa/api/bpm/saveall");

        // 文件: the browser walks the folders from the storage root; its guide tags lead back up, as does back.
        add(fj, R.id.workflow_form_component_file_bottom_dialog_otherFile);
        Intent started = nextStarted(form);
        FileComponentSelectorActivity browser = browser(started);
        // The guide row starts with the single root tag.
        assertEquals(Arrays.asList("存储"), guide(browser));
        open(browser, "Documents");
        // In this folder the subfolder is listed at position 0, ahead of the text file at position
        // 1.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(Gestures.position(entries(browser), "合同"), Gestures.position(entries(browser), "说明.txt")));
        open(browser, "合同");
        assertEquals(Arrays.asList("存储", "Documents", "合同"), guide(browser));
        ((ViewGroup) browser.findViewById(R.id.workflow_form_component_file_selector_layoutGuide)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("存储"), guide(browser));
        assertTrue(Gestures.position(entries(browser), "Documents") >= 0);
        open(browser, "Documents");
        open(browser, "合同");
        // Back in the browser goes up one folder instead of leaving it.
        browser.onBackPressed();
        assertEquals(Arrays.asList("存储", "Documents"), guide(browser));
        open(browser, "合同");
        List<String> entry = Gestures.texts(Gestures.row(entries(browser), 0));
        assertTrue(entry.contains("xls"));
        // The entry shows the file type and its size in bytes followed by " | ", so for this file
        // the text starts with "17B | ".
        assertTrue(entry.stream().anyMatch(text -> text.startsWith(content.length + "B | ")));
        choose(form, started, browser, "报价单.xlsx");

        // Not a picture: it goes up and into the list of other files, and the form is saved with it.
        waitFor(() -> calls("/noa/api/bpm/saveall") == saves + 1);
        requestsAnswered();
        JSONArray saved = Forms.data("P1011").getJSONArray("fj");
        // The file already on the form stays first and the new one is appended after it.
        assertEquals(Arrays.asList("打车发票.pdf", "报价单.xlsx"), names(saved));
        String id = idOf(saved, "报价单.xlsx");
        assertArrayEquals(content, (byte[]) stored(id).get("bytes"));
        // A non-picture leaves the picture list at its single entry and shows up in the list of
        // other files instead.
        assertEquals(1, images(fj).getAdapter().getCount());
        assertEquals(Arrays.asList("打车发票.pdf", "报价单.xlsx"), Gestures.texts(others(fj)));

        // Tapping it downloads it to the phone and hands it to an app that views it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        others(fj).getChildAt(1).findViewById(R.id.workflow_form_component_otherfile_list_item_text).performClick();
        Intent view = nextStarted(form);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", view.getType());
        assertEquals(AppGlobalConst.getAppFileProvider(), view.getData().getAuthority());
        // The download is saved under the koa folder of external storage, named by the server id
        // plus the extension, and the view intent's URI goes through the app's file provider to
        // the same bytes.
        File local = new File(Environment.getExternalStorageDirectory(), "koa/" + id + ".xlsx");
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
        try (InputStream in = form.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(content, in.readAllBytes());
        }
        assertFalse(loading(form));

        // Removing asks first, then deletes it on the server; it leaves the list and the saved form.
        others(fj).getChildAt(1).findViewById(R.id.workflow_form_component_otherfile_list_item_del_lr).performClick();
        // The confirmation dialog names the file before anything is deleted.
        assertTrue(Gestures.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要删除文件：\n报价单.xlsx"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_right_btn).performClick();
        // Confirming deletes the file and saves the form a second time.
        waitFor(() -> calls("/noa/api/bpm/saveall") == saves + 2);
        requestsAnswered();
        assertEquals(id, TodoListTest.lastCall("/noa/api/doc/removeFile").getString("id"));
        assertNull(stored(id));
        assertEquals(Arrays.asList("打车发票.pdf"), names(Forms.data("P1011").getJSONArray("fj")));
        assertEquals(Arrays.asList("打车发票.pdf"), Gestures.texts(others(fj)));
    }

    @Test
    public void aFileFieldOfASubTableRowWorksInTheRowEditorAndIsSavedWithTheRow() throws Exception {
        signIn("ZHANGSAN");
        // This form's expense rows also take their receipts (a file field of the sub-table).
        server.data("forms").getJSONObject("definitions").getJSONObject("WF-FYBX").getJSONObject("engineData").getJSONArray("children")
                .getJSONObject(1).getJSONArray("children").add(JSON.parseObject(
                        "{\"type\":\"field\",\"id\":\"f_pz\",\"lableName\":\"凭证\",\"metaClassProperty\":\"pz\",\"widgetType\":\"file\",\"editable\":true,\"visible\":true}"));
        byte[] content = "快递单".getBytes(StandardCharsets.UTF_8);
        file("Download/快递单.pdf", content);
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        int saves = calls("/noa/api/bpm/saveall");
        int uploads = calls("/noa/api/doc/upload");
        // The sub-table's add button starts the row editor with the intent checked by the row save
        // below.
        WorkflowFormMainComponentViewManage.getView(FormVoidSaveTest.SUB, "gridListAdd", "subGridAdd").performClick();
        Intent row = nextStarted(form);
        WorkflowFormSubActivity editor = Robolectric.buildActivity(WorkflowFormSubActivity.class, row).setup().get();
        ((EditText) WorkflowFormMainComponentViewManage.getView(FormVoidSaveTest.SUB, "fyxm", "FieldUi")).setText("快递");
        ViewGroup pz = field(FormVoidSaveTest.SUB, "pz");

        // In the row editor a photo goes up, and stays in the row until the row is saved.
        add(pz, R.id.workflow_form_component_file_bottom_dialog_camera);
        // A 200×100 photo is taken in the editor; the picture list grows from one entry to two.
        takePhoto(editor, 200, 100);
        waitFor(() -> images(pz).getAdapter().getCount() == 2);
        assertFalse(loading(editor));
        // A file from the browser goes up too, opens from the row, and is removed from it.
        add(pz, R.id.workflow_form_component_file_bottom_dialog_otherFile);
        Intent started = nextStarted(editor);
        FileComponentSelectorActivity browser = browser(started);
        open(browser, "Download");
        choose(editor, started, browser, "快递单.pdf");
        waitFor(() -> others(pz).getAdapter().getCount() == 1);
        others(pz).getAdapter().getView(0, null, others(pz)).findViewById(R.id.workflow_form_component_otherfile_list_item_text).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted(editor).getAction());
        others(pz).getAdapter().getView(0, null, others(pz)).findViewById(R.id.workflow_form_component_otherfile_list_item_del_lr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_right_btn).performClick();
        waitFor(() -> others(pz).getAdapter().getCount() == 0);
        assertFalse(loading(editor));
        // Both the photo and the file were uploaded, yet the form was not saved while the row was
        // being edited.
        assertEquals(uploads + 2, calls("/noa/api/doc/upload"));
        assertEquals(saves, calls("/noa/api/bpm/saveall"));

        // Saving the row puts it and its files into the form's saved data.
        FormVoidSaveTest.saveRow(form, row, editor);
        JSONArray rows = Forms.data("P1011").getJSONArray("mx");
        assertEquals("快递", rows.getJSONObject(rows.size() - 1).getString("fyxm"));
        JSONArray receipts = rows.getJSONObject(rows.size() - 1).getJSONArray("pz");
        assertEquals(1, receipts.size());
        assertTrue(receipts.getJSONObject(0).getString("name").endsWith(".jpg"));
        assertEquals("ko_fin_bxd_mx", stored(receipts.getJSONObject(0).getString("id")).getString("table"));
        // Only the photo stays in the saved row, stored under the sub-table's table name, and the
        // removed file is gone from the server store.
        assertNull(stored(TodoListTest.lastCall("/noa/api/doc/removeFile").getString("id")));
    }

    @Test
    public void aFileGoneBeforeItsUploadEndsTheLoadingWithAMessage() throws Exception {
        signIn("ZHANGSAN");
        File gone = file("Documents/旧报价单.xlsx", "报价单 第0版".getBytes(StandardCharsets.UTF_8));
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        ViewGroup fj = field(Forms.MAIN, "fj");
        add(fj, R.id.workflow_form_component_file_bottom_dialog_otherFile);
        Intent started = nextStarted(form);
        FileComponentSelectorActivity browser = browser(started);
        open(browser, "Documents");
        open(browser, "旧报价单.xlsx");
        // The file is deleted after it was picked but before the browser's result reaches the
        // form, so its upload cannot read it.
        assertTrue(gone.delete());
        shadowOf(form).receiveResult(started, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        requestsAnswered();
        assertFalse(loading(form));
        // The failed upload ends the loading, shows the failure toast and leaves the list of other
        // files as it was.
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("打车发票.pdf"), Gestures.texts(others(fj)));
    }
}
