/*
 * Single-button form of the same dialog: MyDialog inflates the layout, and the setters fill the
 * title, the message and one button, each found by id in layoutView. The constructor's Context is
 * kept so that setMsgTextColor can turn a color resource id into a color value.
 */
package koa.android.demo.ui.custom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import koa.android.demo.R;

public class DialogIos2 extends MyDialog {

    private Context _content;

    public DialogIos2(Context context, int layout, int style) {
        super(context, layout, style);
        _content = context;
    }

    public void setTitle(String title) {
        ((TextView) layoutView.findViewById(R.id.dialog_ios_title)).setText(title);
    }

    public void setMsg(String msg) {
        ((TextView) layoutView.findViewById(R.id.dialog_ios_msg)).setText(msg);
    }

    /**
     * Takes a color resource id such as R.color.x, not an ARGB value, because the int is resolved
     * through getResources().getColor.
     */
    public void setMsgTextColor(int color) {
        TextView textView = (TextView) layoutView.findViewById(R.id.dialog_ios_msg);
        textView.setTextColor(_content.getResources().getColor(color));
    }

    public void setBtnText(String txt) {
        ((Button) layoutView.findViewById(R.id.dialog_ios_btn)).setText(txt);
    }

    public void setBtnOnClickListener(View.OnClickListener l) {
        ((Button) layoutView.findViewById(R.id.dialog_ios_btn)).setOnClickListener(l);
    }
}
