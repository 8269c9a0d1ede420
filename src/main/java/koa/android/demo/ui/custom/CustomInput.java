/*
 * Builds a compound text field by inflating a layout that holds one EditText into this
 * RelativeLayout. It sets the field's hint from the input_hint XML attribute and turns off
 * long-press on the field. Every text change the EditText reports is forwarded to an optional
 * TextChangedListener. That listener can be set or replaced at any time, because each callback
 * reads the field when it fires. Callers reach the EditText itself through getInputView.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;

public class CustomInput extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same three callbacks and arguments as TextWatcher, each passed through unchanged.
     */
    public interface TextChangedListener{
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
        void afterTextChanged(Editable s);
    }

    private EditText custom_ui_input;

    public CustomInput(Context context) {
        // Both shorter constructors funnel into the three-argument one, which does all setup. Here
        // attrs is null, so no hint value is found.
        this(context,null);
    }

    public CustomInput(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as parent attaches the inflated views to this layout, so rootView is this
        // view and findViewById searches the inflated children.
        View rootView = View.inflate(context, R.layout.custom_ui_input, this);
        initUi(context,rootView,attrs);
    }

    private TextChangedListener textChangedListener;

    private void initUi(Context context,View rootView,AttributeSet attrs)
    {
        // When PatchProxy handles the call, none of the setup runs and custom_ui_input stays null,
        // so getInputView returns null.
        if(PatchProxy.proxy(new Object[]{context,rootView,attrs},this,changeQuickRedirect,false,2162,new Class[]{Context.class,View.class,AttributeSet.class},Void.TYPE).isSupported) {
            return;
        }
        custom_ui_input = (EditText) rootView.findViewById(R.id.custom_ui_input);
        custom_ui_input.setLongClickable(false);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.custom_ui_input);
        // If the hint is not set, getString gives null and no hint is shown.
        String text = typedArray.getString(R.styleable.custom_ui_input_input_hint);
        // The hint string is read before recycling, because the TypedArray must not be used after
        // recycle.
        typedArray.recycle();
        custom_ui_input.setHint(text);
        // The watcher is added once, here. Each callback checks for a listener, so edits made
        // before setTextChangedListener are not passed on.
        custom_ui_input.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //s 输入框中原来的值  start 光标的位置 count 需要删除的字符个数 after 删除后,新的字符个数
                if(PatchProxy.proxy(new Object[]{s,start,count,after},this,changeQuickRedirect,false,2163,new Class[]{CharSequence.class,int.class,int.class,int.class},Void.TYPE).isSupported) {
                    return;
                }
                if(textChangedListener != null)
                {
                    textChangedListener.beforeTextChanged(s,start,count,after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s 输入框中变化后的值  start 光标的位置 before 删除前的个数 count 增加的字符个数
                if(PatchProxy.proxy(new Object[]{s,start,before,count},this,changeQuickRedirect,false,2164,new Class[]{CharSequence.class,int.class,int.class,int.class},Void.TYPE).isSupported) {
                    return;
                }
                if(textChangedListener != null)
                {
                    textChangedListener.onTextChanged(s,start,before,count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(PatchProxy.proxy(new Object[]{s},this,changeQuickRedirect,false,2165,new Class[]{Editable.class},Void.TYPE).isSupported) {
                    return;
                }
                if(textChangedListener != null)
                {
                    textChangedListener.afterTextChanged(s);
                }
            }
        });
    }

    public EditText getInputView()
    {
        return custom_ui_input;
    }

    public void setTextChangedListener(TextChangedListener listener)
    {
        // Only one listener is held: a new one replaces the old, and null stops forwarding.
        this.textChangedListener = listener;
    }
}
