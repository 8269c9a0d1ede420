package koa.android.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import koa.android.demo.shouye.db.model.DbTaskListModel;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

import org.jaaksi.pickerview.widget.PickerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opening the native form of a task, and using its components' views, pop-ups and pickers. */
final class Forms {

    static final String MAIN = "ko_fin_bxd";

    private Forms() {
    }

    /** The intent the lists start the form with for this task item of the server. */
    static Intent intent(JSONObject item) {
        String taskJson = JSONObject.toJSONString(JSONObject.parseObject(item.toJSONString(), DbTaskListModel.class));
        return new Intent(RuntimeEnvironment.getApplication(), WorkflowFormActivity.class).putExtra("taskJson", taskJson).putExtra("position", 0);
    }

    /** The form of the intent, once the server's answer is built. */
    static WorkflowFormActivity open(Intent intent) {
        WorkflowFormActivity form = Robolectric.buildActivity(WorkflowFormActivity.class, intent).setup().get();
        AppTestBase.waitFor(() -> form.getTaskExecutor().getFormData() != null || form.isFinishing());
        return form;
    }

    /** The value view of a field of the main table (by field name, or container/flow-title id). */
    static View field(String name) {
        return WorkflowFormMainComponentViewManage.getView(MAIN, name, "FieldUi");
    }

    static String value(String name) {
        return ((TextView) field(name)).getText().toString();
    }

    /** Taps the field's row, as the user opens its pop-up or picker. */
    static void tap(String table, String name) {
        WorkflowFormMainComponentViewManage.getView(table, name, "RowRootContiner").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pop-up shown last (radio, check-box, instruction, next handlers). */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the rows with these texts in the shown pop-up's list. */
    static void choose(String... texts) {
        ListView list = find(popup().getContentView(), ListView.class).get(0);
        for (String text : texts) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (Gestures.texts(row).contains(text)) {
                    list.performItemClick(row, i, i);
                }
            }
        }
    }

    /**
     * Turns the shown date picker's wheels to these item texts (in column order) and confirms. The year is
     * given as "2026年"; the wheel shows last, this and next year as 去年, 今年 and 明年.
     */
    static void pick(String... items) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        List<PickerView> wheels = find(root, PickerView.class);
        for (int i = 0; i < items.length; i++) {
            PickerView wheel = wheels.get(i);
            wheel.setSelectedPosition(wheel.getItems().indexOf(i == 0 ? year(items[i]) : items[i]));
        }
        for (View view : find(root, TextView.class)) {
            if ("确定".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
    }

    private static String year(String text) {
        int fromNow = Integer.parseInt(text.replace("年", "")) - Calendar.getInstance().get(Calendar.YEAR);
        return fromNow == -1 ? "去年" : fromNow == 0 ? "今年" : fromNow == 1 ? "明年" : text;
    }

    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The instance's stored form data on the server. */
    static JSONObject data(String instanceId) {
        return AppTestBase.server.data("forms").getJSONObject("instances").getJSONObject(instanceId).getJSONObject("formData");
    }
}
