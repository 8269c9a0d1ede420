package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.activity.FileComponentSelectorActivity;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

import org.robolectric.Robolectric;

/** A form's file field (its image grid and list of other files), the phone's camera and files, and the file browser. */
final class Attachments {

    private Attachments() {
    }

    /** The file field's view: the list of other files, the image grid and the hidden view holding both lists. */
    static ViewGroup field(String table, String name) {
        return (ViewGroup) WorkflowFormMainComponentViewManage.getView(table, name, "FieldUi").getParent();
    }

    static GridView images(ViewGroup field) {
        return (GridView) field.getChildAt(1);
    }

    static ListView others(ViewGroup field) {
        return (ListView) field.getChildAt(0);
    }

    /** Taps the "+" tile, then the bottom sheet's choice (camera, album or file). */
    static void add(ViewGroup field, int choice) {
        GridView grid = images(field);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid)
                .findViewById(R.id.workflow_form_component_imagefile_list_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Forms.popup().getContentView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera app the screen started writes its picture where it was asked to, and returns. */
    static void takePhoto(Activity activity, int width, int height) throws Exception {
        Intent camera = AppTestBase.nextStarted(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AppGlobalConst.getAppFileProvider(), output.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static Bitmap picture(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 60, 40));
        return picture;
    }

    /** A file on the phone's storage. */
    static File file(String path, byte[] content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** The file browser that the sheet's "文件" started, on its own screen. */
    static FileComponentSelectorActivity browser(Intent started) {
        assertEquals(FileComponentSelectorActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FileComponentSelectorActivity.class, started).setup().get();
    }

    static ListView entries(FileComponentSelectorActivity browser) {
        return browser.findViewById(R.id.workflow_form_component_file_selector_list);
    }

    /** Taps the browser's entry of this name. */
    static void open(FileComponentSelectorActivity browser, String name) {
        Gestures.tapRow(entries(browser), Gestures.position(entries(browser), name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> guide(FileComponentSelectorActivity browser) {
        return Gestures.texts(browser.findViewById(R.id.workflow_form_component_file_selector_layoutGuide));
    }

    /** Taps the file in the browser; its answer reaches the screen that started it. */
    static void choose(Activity from, Intent started, FileComponentSelectorActivity browser, String name) {
        open(browser, name);
        assertTrue(browser.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
    }

    /** Whether the screen shows its loading layer. */
    static boolean loading(Activity activity) {
        return Gestures.texts(activity.getWindow().getDecorView()).contains("加载中...");
    }

    static List<String> names(JSONArray files) {
        List<String> names = new ArrayList<String>();
        for (Object file : files) {
            names.add(((JSONObject) file).getString("name"));
        }
        return names;
    }

    static String idOf(JSONArray files, String name) {
        for (Object file : files) {
            if (name.equals(((JSONObject) file).getString("name"))) {
                return ((JSONObject) file).getString("id");
            }
        }
        return null;
    }

    /** The server's stored file of this id, or null. */
    static JSONObject stored(String id) {
        return AppTestBase.server.data("docs").getJSONObject("files").getJSONObject(id);
    }

    /** The number of calls the server received on the path. */
    static int calls(String path) {
        return AppTestBase.server.callsTo(path).size();
    }
}
