package koa.android.demo;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

/** The native forms of the per-form rules (form events): a table's fields, rows and radio options. */
final class EventForms {

    private EventForms() {
    }

    /** The form of the user's to-do task, as the to-do list opens it. */
    static WorkflowFormActivity open(String userId, String taskId) {
        AppTestBase.signIn(userId);
        return Forms.open(Forms.intent(TodoListTest.todo(userId, taskId)));
    }

    static View field(String table, String name) {
        return WorkflowFormMainComponentViewManage.getView(table, name, "FieldUi");
    }

    static String value(String table, String name) {
        return ((TextView) field(table, name)).getText().toString();
    }

    static void type(String table, String name, String text) {
        ((EditText) field(table, name)).setText(text);
    }

    static boolean shown(String table, String name) {
        return WorkflowFormMainComponentViewManage.getView(table, name, "RowRootContiner").getVisibility() == View.VISIBLE;
    }

    /** Taps the radio field and chooses the option with this text. */
    static void choose(String table, String name, String option) {
        Forms.tap(table, name);
        Forms.choose(option);
    }

    /** The options the radio field's pop-up offers (the pop-up stays open). */
    static List<String> options(String table, String name) {
        Forms.tap(table, name);
        ListView list = Forms.find(Forms.popup().getContentView(), ListView.class).get(0);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(Gestures.texts(list.getAdapter().getView(i, null, list)));
        }
        Forms.popup().dismiss();
        return texts;
    }

    /** Taps the instruction row and returns its pop-up's texts (the pop-up is closed again). */
    static List<String> instruction(String table, String id) {
        Forms.tap(table, id);
        List<String> texts = Gestures.texts(Forms.popup().getContentView());
        Forms.popup().dismiss();
        return texts;
    }

    /** Taps the form's send button. */
    static void send(WorkflowFormActivity form) {
        form.findViewById(R.id.workflow_form_bottom_btnBl).performClick();
    }
}
