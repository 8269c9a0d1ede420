/*
 * Wraps a login text field and its clear button in one RelativeLayout inflated from a layout
 * resource. Every constructor funnels into the three-argument one, which inflates the layout and
 * then wires everything in initUi, so the fields are set before any listener can run. XML
 * attributes supply the hint, an optional password mask and a left icon. A focus change hides the
 * clear button on blur and, on focus, shows it only when text is present. Each text change shows
 * or hides it by emptiness alone, regardless of focus. Each text change is also forwarded to an
 * optional external TextChangedListener, and tapping the button empties the field and then fires
 * the delete callback.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import koa.android.demo.R;
import koa.android.demo.common.util.StringUtil;

/**
 * 编辑框
 */

public class CustomLoginInput extends RelativeLayout {

    private EditText custom_ui_login_input;
    private ImageView custom_ui_login_input_del;

    /**
     * Optional; while null, a tap on the clear button only empties the field.
     */
    private OnInputDelClick onInputDelClick;
    /**
     * Optional; receives all three TextWatcher callbacks. For onTextChanged, the clear button's
     * visibility is already updated when it is called.
     */
    private TextChangedListener textChangedListener;

    public interface OnInputDelClick {
        void click();
    }

    /**
     * Mirrors the TextWatcher signatures so callers get the raw callbacks without registering
     * their own watcher on the inner EditText.
     */
    public interface TextChangedListener {
        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s);
    }

    public CustomLoginInput(Context context) {
        this(context, null);
    }

    public CustomLoginInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLoginInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls in initUi search them.
        View view = View.inflate(context, R.layout.custom_ui_login_input, this);
        initUi(context, view, attrs);
    }

    /**
     * 初始化UI
     */
    private void initUi(Context context, View view, AttributeSet attrs) {
        custom_ui_login_input = (EditText) view.findViewById(R.id.custom_ui_login_input);
        // Turning off long-click stops a long-press on the field from starting text selection.
        custom_ui_login_input.setLongClickable(false);
        custom_ui_login_input_del = (ImageView) view.findViewById(R.id.custom_ui_login_input_del);
        // Starts hidden because the field starts empty; the listeners below take over from here.
        custom_ui_login_input_del.setVisibility(View.GONE);

        // When attrs is null, as with the one-argument constructor, each lookup below returns its
        // own default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_login_input);
        String strHint = a.getString(R.styleable.custom_ui_login_input_loginInput_hint);
        custom_ui_login_input.setHint(strHint);

        boolean blnPwd = a.getBoolean(R.styleable.custom_ui_login_input_loginInput_isPwd, false);
        if (blnPwd) {
            custom_ui_login_input.setTransformationMethod(new PasswordTransformationMethod());
            custom_ui_login_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Read before recycle(), since the TypedArray must not be used after it is recycled.
        int id = a.getResourceId(R.styleable.custom_ui_login_input_loginInput_icon, 0);
        a.recycle();
        Drawable rightIcon = getResources().getDrawable(id);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set from its
        // minimum size first; for example, a 48x48 icon gets bounds (0, 0, 48, 48). The first
        // argument places it at the left of the text.
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
        custom_ui_login_input.setCompoundDrawables(rightIcon, null, null, null);

        custom_ui_login_input.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Checks the field's live text, so focusing a field holding "abc" shows the
                    // button and focusing an empty field keeps it hidden.
                    if ("".equals(StringUtil.nullToEmpty(custom_ui_login_input.getText()))) {
                        custom_ui_login_input_del.setVisibility(View.GONE);
                    } else {
                        custom_ui_login_input_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Leaving the field always hides the button, whatever its text.
                    custom_ui_login_input_del.setVisibility(View.GONE);
                }
            }
        });

        custom_ui_login_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after the edit is applied, so deleting the last character leaves "" and
                // hides the button.
                if ("".equals(StringUtil.nullToEmpty(custom_ui_login_input.getText()))) {
                    custom_ui_login_input_del.setVisibility(View.GONE);
                } else {
                    custom_ui_login_input_del.setVisibility(View.VISIBLE);
                }

                if (null != textChangedListener) {
                    textChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (null != textChangedListener) {
                    textChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != textChangedListener) {
                    textChangedListener.afterTextChanged(s);
                }
            }
        });

        custom_ui_login_input_del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setText("") fires the TextWatcher above at once, so the button is hidden and the
                // external onTextChanged is called before onInputDelClick runs.
                custom_ui_login_input.setText("");
                if (null != onInputDelClick) {
                    onInputDelClick.click();
                }
            }
        });
    }

    /**
     * The next focus or text event resets this view's visibility, overriding changes made through
     * it.
     */
    public ImageView getDelView() {
        return custom_ui_login_input_del;
    }

    /**
     * Lets callers read or set the entered text directly.
     */
    public EditText getInputView() {
        return custom_ui_login_input;
    }

    public void setOnInputDelClick(OnInputDelClick onInputDelClick) {
        this.onInputDelClick = onInputDelClick;
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

}
