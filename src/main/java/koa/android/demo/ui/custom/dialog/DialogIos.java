/*
 * Fills in an iOS-style two-button dialog: MyDialog inflates the given layout, and each setter
 * here looks up one child of that inflated layoutView by id, then sets its text or click listener.
 * The layout must contain a title TextView, a message TextView and left and right Buttons with
 * these ids, or the lookup yields null and the setter throws.
 */
package koa.android.demo.ui.custom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import koa.android.demo.R;

public class DialogIos extends MyDialog {

    public DialogIos(Context context, int layout, int style) {
        super(context, layout, style);
    }

    public void setTitle(String title) {
        ((TextView) layoutView.findViewById(R.id.dialog_ios_title)).setText(title);
    }

    public void setMsg(String msg) {
        ((TextView) layoutView.findViewById(R.id.dialog_ios_msg)).setText(msg);
    }

    public void setLeftBtnText(String txt) {
        ((Button) layoutView.findViewById(R.id.dialog_ios_left_btn)).setText(txt);
    }

    /**
     * The listener replaces any earlier one, and nothing here dismisses the dialog on click.
     */
    public void setLeftBtnOnClickListener(View.OnClickListener l) {
        ((Button) layoutView.findViewById(R.id.dialog_ios_left_btn)).setOnClickListener(l);
    }

    public void setRightBtnText(String txt) {
        ((Button) layoutView.findViewById(R.id.dialog_ios_right_btn)).setText(txt);
    }

    public void setRightBtnOnClickListener(View.OnClickListener l) {
        ((Button) layoutView.findViewById(R.id.dialog_ios_right_btn)).setOnClickListener(l);
    }
}
