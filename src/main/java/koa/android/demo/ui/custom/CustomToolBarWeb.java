/*
 * Builds a simple web-page header by inflating a fixed layout that holds back, title and close
 * views, and sets the title from an XML attribute. A tap on the toolbar that no clickable child
 * consumes goes to the optional OnItemClickListener. The back and close views get no handlers here
 * and are exposed through getters for callers to wire. initUi and the click callback first ask
 * PatchProxy whether a redirect handles the call.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;

/**
 * 自定义头部Toolbar
 */
public class CustomToolBarWeb extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout custom_ui_toolbar_web_back;
    private TextView custom_ui_toolbar_web_title;
    private LinearLayout custom_ui_toolbar_web_close;

    private OnItemClickListener onItemClickListener;

    public CustomToolBarWeb(Context context) {
        this(context, null);
    }

    public CustomToolBarWeb(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBarWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate returns this, so the click listener below covers the whole toolbar, and initUi
        // must fill the fields before it is attached.
        View root = View.inflate(context, R.layout.custom_ui_toolbar_web, this);
        initUi(root, attrs);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 2217, new Class[] { View.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                if (onItemClickListener != null) {
                    // The listener may be null until setOnItemClickListener runs, so taps are
                    // dropped until then.
                    onItemClickListener.click();
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initUi(View view, AttributeSet attrs) {

        PatchProxyResult result = PatchProxy.proxy(new Object[] { view, attrs }, this, changeQuickRedirect,
            false, 2216, new Class[] { View.class, AttributeSet.class}, void.class);
        if (result.isSupported) {
            return;
        }
        custom_ui_toolbar_web_back = (LinearLayout) view.findViewById(R.id.custom_ui_toolbar_web_back);
        custom_ui_toolbar_web_title = (TextView) view.findViewById(R.id.custom_ui_toolbar_web_title);
        custom_ui_toolbar_web_close = (LinearLayout) view.findViewById(R.id.custom_ui_toolbar_web_close);

        // 获取工具栏自定义属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_ToolBarWeb);
        String title = ta.getString(R.styleable.custom_ui_ToolBarWeb_toolbarWeb_title);
        // The array is recycled right after its single read, and an absent title gives null, which
        // setText shows as empty text.
        ta.recycle();
        custom_ui_toolbar_web_title.setText(title);


    }

    /**
     * 获取标题文本控件
     */
    public TextView getTitleView() {
        return this.custom_ui_toolbar_web_title;
    }

    /**
     * 获取返回按钮
     */
    public LinearLayout getBackView() {
        return this.custom_ui_toolbar_web_back;
    }

    /**
     * 获取关闭按钮
     */
    public LinearLayout getCloseView() {
        // Nothing in this class reacts to back or close taps, so callers must attach listeners to
        // these views themselves.
        return this.custom_ui_toolbar_web_close;
    }



    /**
     * 监听器
     */
    public interface OnItemClickListener {
        public void click();
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener, and null stops delivery because the click handler checks
        // for null.
        this.onItemClickListener = listener;
    }


}
