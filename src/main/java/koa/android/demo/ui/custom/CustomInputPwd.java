/*
 * Builds a password field with a visibility toggle by inflating a layout that holds an EditText
 * and an eye ImageView into this RelativeLayout. It sets the field's hint from the inputPwd_hint
 * attribute and turns off long-press on the field. Tapping the image flips the field between
 * masked and shown text, swaps the icon, puts the cursor at the end and then calls the optional
 * OnClickInputImg. Text changes pass to an optional TextChangedListener, with each callback
 * reading that field when it fires.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;

public class CustomInputPwd extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same callbacks as TextWatcher. It is a separate type from CustomInput's interface of the
     * same name, so a listener written for one cannot be passed to the other.
     */
    public interface TextChangedListener{
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
        void afterTextChanged(Editable s);
    }

    private ImageView custom_ui_input_pwd_input_img;
    private EditText custom_ui_input_pwd_input;

    public CustomInputPwd(Context context) {
        this(context,null);
    }

    public CustomInputPwd(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomInputPwd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as parent attaches the inflated views here, so the lookups in initUi find
        // them.
        View rootView = View.inflate(context, R.layout.custom_ui_input_pwd, this);
        initUi(context,rootView,attrs);
    }
    private TextChangedListener textChangedListener;

    private void initUi(Context context,View rootView,AttributeSet attrs)
    {
        // When PatchProxy handles the call, nothing is set up, so both view fields stay null and
        // both getters return null.
        if(PatchProxy.proxy(new Object[]{context,rootView,attrs},this,changeQuickRedirect,false,2166,new Class[]{Context.class,View.class,AttributeSet.class},Void.TYPE).isSupported) {
            return;
        }
        custom_ui_input_pwd_input = (EditText) rootView.findViewById(R.id.custom_ui_input_pwd_input);
        custom_ui_input_pwd_input.setLongClickable(false);
        custom_ui_input_pwd_input_img = (ImageView)rootView.findViewById(R.id.custom_ui_input_pwd_input_img);

        // The hint is null when the attribute is not set.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.custom_ui_input_pwd);
        String text = typedArray.getString(R.styleable.custom_ui_input_pwd_inputPwd_hint);
        typedArray.recycle();
        custom_ui_input_pwd_input.setHint(text);

        custom_ui_input_pwd_input_img.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,2167,new Class[]{View.class},Void.TYPE).isSupported) {
                    return;
                }
                // toggle between hidden and visible password
                if (144 == custom_ui_input_pwd_input.getInputType()) {
                    custom_ui_input_pwd_input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    custom_ui_input_pwd_input.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    custom_ui_input_pwd_input_img.setImageResource(R.drawable.eye2);
                } else {
                    custom_ui_input_pwd_input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    custom_ui_input_pwd_input.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    custom_ui_input_pwd_input_img.setImageResource(R.drawable.eye1);
                }
                // Puts the cursor after the last character on every tap (position 3 for "abc"), so
                // typing continues at the end.
                custom_ui_input_pwd_input.setSelection(custom_ui_input_pwd_input
                        .getText().toString().length());

                // The outside callback runs only after the field and the icon have switched, so it
                // sees the new state.
                if(onClickInputImg != null)
                {
                    onClickInputImg.onClick();
                }
            }
        });

        // Forwarding works the same way as for the icon hook: nothing is passed on while
        // textChangedListener is null.
        custom_ui_input_pwd_input.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //s 输入框中原来的值  start 光标的位置 count 需要删除的字符个数 after 删除后,新的字符个数
                if(PatchProxy.proxy(new Object[]{s,start,count,after},this,changeQuickRedirect,false,2168,new Class[]{CharSequence.class,int.class,int.class,int.class},Void.TYPE).isSupported) {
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
                if(PatchProxy.proxy(new Object[]{s,start,before,count},this,changeQuickRedirect,false,2169,new Class[]{CharSequence.class,int.class,int.class,int.class},Void.TYPE).isSupported) {
                    return;
                }
                if(textChangedListener != null)
                {
                    textChangedListener.onTextChanged(s,start,before,count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(PatchProxy.proxy(new Object[]{s},this,changeQuickRedirect,false,2170,new Class[]{Editable.class},Void.TYPE).isSupported) {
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
        return custom_ui_input_pwd_input;
    }

    /**
     * Exposes the toggle icon. Calling setOnClickListener on it replaces the listener set in
     * initUi, which would remove the toggle.
     */
    public ImageView getInputImgView()
    {
        return custom_ui_input_pwd_input_img;
    }

    public void setTextChangedListener(TextChangedListener listener)
    {
        this.textChangedListener = listener;
    }

    public interface OnClickInputImg{
        void onClick();
    }

    /**
     * Optional hook for taps on the icon. Only one is held, and null disables it.
     */
    private OnClickInputImg onClickInputImg;
    public void setOnClickInputImg(OnClickInputImg onClickInputImg)
    {
        this.onClickInputImg = onClickInputImg;
    }

}
