/*
 * Base for the custom dialogs. It inflates a given layout as the dialog's whole content and
 * applies centered, wrap-content window attributes; subclasses reach into the public layoutView to
 * fill it. The size, gravity and animation setters act on that window and on the params object the
 * constructor applied.
 */
package koa.android.demo.ui.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {

    /**
     * Field initializers run after super(context, style) returns, so the Dialog's Window already
     * exists when these two fields are read.
     */
    private Window window = getWindow();
    private WindowManager.LayoutParams params = window.getAttributes();
    public View layoutView;//对话框中放入的View

    public MyDialog(Context context, int layout, int style) {
        super(context, style);
        layoutView = getLayoutInflater().inflate(layout, null);//把R.layout._layout作为一个View对象来实例化了
        setContentView(layoutView);//把MyDialog对象的内容设置为R.layout._layout
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * 设置宽度
     *
     * @param w
     */
    public void setWidth(int w) {
        // Expects pixels or a constant such as WRAP_CONTENT or MATCH_PARENT, and only writes it
        // into params.
        params.width = w;
    }

    /**
     * 设置高度
     *
     * @param h
     */
    public void setHeight(int h) {
        params.height = h;
    }

    /**
     * 设置位置
     *
     * @param position
     */
    public void setPosition(int position) {
        // Takes Gravity flags, for example Gravity.BOTTOM in place of the default CENTER.
        params.gravity = position;
    }

    /**
     * 设置动画
     *
     * @param style
     */
    public void setAnimStyle(int style) {
        window.setWindowAnimations(style);
    }
}
