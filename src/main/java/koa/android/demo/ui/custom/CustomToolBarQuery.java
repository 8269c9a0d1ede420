/*
 * Builds a search header by inflating a fixed layout, applying a hint attribute and wiring a clear
 * icon to the input. The clear icon starts hidden. Losing focus hides it, gaining focus shows it
 * if text is present, and each text change shows it for non-empty text and hides it otherwise. The
 * keyboard search action and taps on the clear icon go to optional listeners. Most init and
 * callback methods first ask PatchProxy whether a redirect handles the call.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;
import koa.android.demo.common.util.StringUtil;

/**
 * 自定义查询头部Toolbar
 */
public class CustomToolBarQuery extends RelativeLayout {
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout custom_ui_toolbar_back;
    private LinearLayout custom_ui_toolbar_query_layout;
    private ImageView custom_ui_toolbar_input_del;
    private EditText custom_ui_toolbar_input;
    private OnInputDelClick onInputDelClick;
    private OnKeyBoardSearchClick onKeyBoardSearchClick;

    public CustomToolBarQuery(Context context) {
        this(context, null);
    }

    public CustomToolBarQuery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBarQuery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, R.layout.custom_ui_toolbar_query, this);
        // initUi fills every view field, so it must finish before any getter is called.
        initUi(root, attrs);
    }

    /**
     * 初始化布局
     */
    private void initUi(View view, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { view, attrs }, this, changeQuickRedirect,
            false, 2211, new Class[] { View.class, AttributeSet.class}, void.class);
        if (result.isSupported) {
            return;
        }
        custom_ui_toolbar_back = (LinearLayout) view.findViewById(R.id.custom_ui_toolbar_back);
        custom_ui_toolbar_input = (EditText) view.findViewById(R.id.custom_ui_toolbar_input);
        custom_ui_toolbar_input_del = (ImageView) view.findViewById(R.id.custom_ui_toolbar_input_del);
        custom_ui_toolbar_query_layout = (LinearLayout) view.findViewById(R.id.custom_ui_toolbar_query_layout);

        // The clear icon starts hidden because a freshly created input has nothing to clear.
        custom_ui_toolbar_input_del.setVisibility(GONE);

        // 获取工具栏自定义属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_ToolBarQuery);
        String hint = ta.getString(R.styleable.custom_ui_ToolBarQuery_toolbarQuery_hint);
        custom_ui_toolbar_input.setHint(hint);
        // The array is recycled right after its one read, since the hint is the only attribute
        // this toolbar uses.
        ta.recycle();

        // 获取焦点时控制清空按钮是否显示
        custom_ui_toolbar_input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { v, new Byte(hasFocus ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                    false, 2212, new Class[] { View.class, boolean.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                // On gaining focus the icon follows the current text: with "abc" it shows, and
                // with an empty box it stays hidden. Losing focus always hides it, even when text
                // remains.
                if (hasFocus) {
                    if ("".equals(StringUtil.nullToEmpty(custom_ui_toolbar_input.getText()))) {
                        custom_ui_toolbar_input_del.setVisibility(GONE);
                    } else {
                        custom_ui_toolbar_input_del.setVisibility(VISIBLE);
                    }
                } else {
                    custom_ui_toolbar_input_del.setVisibility(GONE);
                }
            }
        });

        // 监听输入框控制清空按钮图标显示
        custom_ui_toolbar_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { s, new Integer(start), new Integer(before), new Integer(count) }, this,
                    changeQuickRedirect, false, 2213, new Class[] { CharSequence.class, int.class, int.class, int.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                // Runs on every change, including programmatic setText, and does not check focus,
                // so text set while the input is unfocused still shows the icon.
                if ("".equals(StringUtil.nullToEmpty(custom_ui_toolbar_input.getText()))) {
                    custom_ui_toolbar_input_del.setVisibility(GONE);
                } else {
                    custom_ui_toolbar_input_del.setVisibility(VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 软键盘回车事件
        custom_ui_toolbar_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { v, new Integer(actionId), event }, this,
                    changeQuickRedirect, false, 2214, new Class[] { TextView.class, int.class, KeyEvent.class}, boolean.class);
                if (result.isSupported) {
                    // When a redirect handles the call, its boolean result becomes the
                    // editor-action result.
                    return (Boolean) result.result;
                }
                // 判断搜索键
                if (onKeyBoardSearchClick != null && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onKeyBoardSearchClick.click();
                    return true;
                }
                return false;
            }
        });

        // 清空事件
        custom_ui_toolbar_input_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect,
                    false, 2215, new Class[] { View.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                // setText("") fires the text watcher, which hides the clear icon before
                // onInputDelClick runs.
                custom_ui_toolbar_input.setText("");
                if (onInputDelClick != null) {
                    onInputDelClick.click();
                }
            }
        });
    }

    /**
     * 获取返回按钮控件
     */
    public LinearLayout getBackView() {
        return this.custom_ui_toolbar_back;
    }

    /**
     * 获取输入框整体布局控件
     */
    public LinearLayout getQueryLayoutView() {
        return this.custom_ui_toolbar_query_layout;
    }

    /**
     * 获取清空按钮控件
     */
    public ImageView getDelView() {
        return this.custom_ui_toolbar_input_del;
    }

    /**
     * 获取输入框控件
     */
    public EditText getInputView() {
        // Text set through this view also runs the clear-icon watcher above.
        return this.custom_ui_toolbar_input;
    }

    /**
     * 清空监听器
     */
    public interface OnInputDelClick {
        /**
         * Called after the input has already been emptied.
         */
        public void click();
    }

    /**
     * 设置监听器
     */
    public void setOnInputDelClick(OnInputDelClick listener) {
        // Replaces any earlier listener, and null disables the callback.
        this.onInputDelClick = listener;
    }

    /**
     * 回车监听器
     */
    public interface OnKeyBoardSearchClick {
        /**
         * Called when the keyboard's search action is pressed, and that key event is then reported
         * as consumed.
         */
        public void click();
    }

    public void setOnKeyBoardSearchClick(OnKeyBoardSearchClick listener) {
        // Replaces any earlier listener; with null, search actions fall back to default handling.
        this.onKeyBoardSearchClick = listener;
    }

}
