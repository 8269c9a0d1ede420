/*
 * Builds a toolbar by inflating a fixed layout into this RelativeLayout, then reading custom XML
 * attributes to set the title, hint, background colour, back image size and visibility, and which
 * right-side icons or button appear. initUi runs once from the three-argument constructor, which
 * both shorter constructors reach. It caches the child views in fields that the public getters
 * hand out. Three optional listeners receive events: a click on the toolbar itself, each
 * text-change callback of the search box, and a tap on the clear icon drawn inside that box. Most
 * init and callback methods first ask PatchProxy whether a redirect handles the call and, if so,
 * return without running their own body.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;
import koa.android.demo.common.util.DrawableOnTouchEventUtil;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;

/**
 * 自定义头部Toolbar
 */
public class CustomToolBar extends RelativeLayout {
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; the library decides
     * from it whether a method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout parentView;
    private LinearLayout custom_ui_toolbar_back;
    private TextView custom_ui_toolbar_title;
    private EditText custom_ui_toolbar_query_input;
    private ImageView custom_ui_toolbar_back_img;
    private LinearLayout custom_ui_toolbar_right_layout1;
    private ImageView custom_ui_toolbar_right_img1;
    private View custom_ui_toolbar_right_redPoint1;
    private LinearLayout custom_ui_toolbar_right_layout2;
    private ImageView custom_ui_toolbar_right_img2;
    private LinearLayout custom_ui_toolbar_right_layout3;
    private Button custom_ui_toolbar_right_btn3;

    /**
     * Holds the search box content, refreshed on every onTextChanged from the input's own text.
     * Its length decides whether the clear icon is drawn.
     */
    private String queryText = "";

    /**
     * The three listeners stay null until their setters run, and each call site checks for null
     * before dispatching, so leaving one unset is allowed.
     */
    private OnItemClickListener onItemClickListener;
    private QueryTextChangedListener queryTextChangedListener;
    private OnClearListener onClearListener;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so XML inflation and code creation share one
     * initialisation path.
     */
    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with this as the parent attaches the layout's views under this toolbar and
        // returns this. So root is the toolbar itself, and findViewById in initUi searches its
        // children.
        View root = View.inflate(context, R.layout.custom_ui_toolbar, this);
        // initUi must finish before the listener is attached and before any getter is used,
        // because it is what fills the view fields.
        initUi(root, attrs);
        // The listener sits on the whole toolbar, so it fires for taps that no clickable child
        // consumes.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 2206, new Class[] { View.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.click();
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initUi(View view, AttributeSet attrs) {
        // Each proxy call passes the method's arguments, this instance, the shared redirect and
        // the parameter and return types. When isSupported is true, the rest of initUi, which
        // assigns every view field, is skipped here.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { view, attrs }, this, changeQuickRedirect,
            false, 2202, new Class[] { View.class, AttributeSet.class}, void.class);
        if (result.isSupported) {
            return;
        }
        // The casts assume the layout's view types for these ids: a mismatch throws
        // ClassCastException during construction, and an id absent from the layout leaves its
        // field null.
        parentView = (LinearLayout) view.findViewById(R.id.parentView);
        custom_ui_toolbar_back = (LinearLayout) view.findViewById(R.id.custom_ui_toolbar_back);
        custom_ui_toolbar_title = (TextView) view.findViewById(R.id.custom_ui_toolbar_title);
        custom_ui_toolbar_query_input = (EditText) view.findViewById(R.id.custom_ui_toolbar_query_input);
        custom_ui_toolbar_back_img = (ImageView) view.findViewById(R.id.custom_ui_toolbar_back_img);

        // 右侧图标1
        custom_ui_toolbar_right_layout1 = (LinearLayout) view.findViewById(R.id.custom_ui_toolbar_right_layout1);
        custom_ui_toolbar_right_img1 = (ImageView) view.findViewById(R.id.custom_ui_toolbar_right_img1);
        custom_ui_toolbar_right_redPoint1 = view.findViewById(R.id.custom_ui_toolbar_right_redPoint1);
        // 右侧图标2
        custom_ui_toolbar_right_layout2 = (LinearLayout) view.findViewById(R.id.custom_ui_toolbar_right_layout2);
        custom_ui_toolbar_right_img2 = (ImageView) view.findViewById(R.id.custom_ui_toolbar_right_img2);
        // 右侧按钮3
        custom_ui_toolbar_right_layout3 = (LinearLayout) view.findViewById(R.id.custom_ui_toolbar_right_layout3);
        custom_ui_toolbar_right_btn3 = (Button) view.findViewById(R.id.custom_ui_toolbar_right_btn3);

        // 获取工具栏自定义属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_ToolBar);
        // When the title is absent, getString returns null and setText(null) shows empty text.
        String title = ta.getString(R.styleable.custom_ui_ToolBar_toolbar_title);
        custom_ui_toolbar_title.setText(title);
        // getResourceId returns 0 when toolbar_bgColor is unset or is not a resource reference,
        // and 0 keeps the layout's own background. getColor then resolves the id against the
        // current resources.
        int bg_color = ta.getResourceId(R.styleable.custom_ui_ToolBar_toolbar_bgColor, 0);
        if (bg_color != 0) {
            parentView.setBackgroundColor(getResources().getColor(bg_color));
        }
        String hint = ta.getString(R.styleable.custom_ui_ToolBar_toolbar_hint);
        // An absent toolbar_hint yields null, and setHint(null) shows no hint.
        custom_ui_toolbar_query_input.setHint(hint);

        // 设置返回图片
        int backImgResourceId = ta.getResourceId(R.styleable.custom_ui_ToolBar_toolbar_backImg, 0);
        if (backImgResourceId != 0) {
            custom_ui_toolbar_back_img.setImageResource(backImgResourceId);
        }
        // getDimension converts the XML value to pixels as a float, and the int cast truncates it,
        // so 24.7 becomes 24. Zero or an absent value keeps the layout's size. Editing the params
        // in place works because this runs before the first layout pass.
        float backImgWidth = ta.getDimension(R.styleable.custom_ui_ToolBar_toolbar_backImgWidth, 0);
        float backImgHeight = ta.getDimension(R.styleable.custom_ui_ToolBar_toolbar_backImgHeight, 0);
        if (backImgWidth > 0) {
            custom_ui_toolbar_back_img.getLayoutParams().width = (int) backImgWidth;
        }
        if (backImgHeight > 0) {
            custom_ui_toolbar_back_img.getLayoutParams().height = (int) backImgHeight;
        }
        // 返回图标是否显示
        boolean backIfVisible = ta.getBoolean(R.styleable.custom_ui_ToolBar_toolbar_showBack, true);
        // toolbar_showBack defaults to true, so the back area shows unless XML sets it to false.
        // Both the image and its container are set to GONE, so the row frees their space.
        if (backIfVisible) {
            custom_ui_toolbar_back_img.setVisibility(View.VISIBLE);
            custom_ui_toolbar_back.setVisibility(View.VISIBLE);
        } else {
            custom_ui_toolbar_back_img.setVisibility(View.GONE);
            custom_ui_toolbar_back.setVisibility(View.GONE);
        }

        // The right-side helpers read the same TypedArray, so all three must run before
        // ta.recycle() below.
        setRightImg1(ta);

        setRightImg2(ta);

        setRightBtn3(ta);
        // Recycling hands the array back to the framework, so ta must not be read after this
        // point.
        ta.recycle();

        // 给搜索输入框绑定事件
        custom_ui_toolbar_query_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { s, new Integer(start), new Integer(count), new Integer(after) }, this,
                    changeQuickRedirect, false, 2207, new Class[] { CharSequence.class, int.class, int.class, int.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                // Forwarded unchanged, so the external listener sees the same arguments a plain
                // TextWatcher would.
                if (queryTextChangedListener != null) {
                    queryTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { s, new Integer(start), new Integer(before), new Integer(count) }, this,
                    changeQuickRedirect, false, 2208, new Class[] { CharSequence.class, int.class, int.class, int.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                // queryText is refreshed before the icons are chosen. Typing "abc" gives length 3
                // and adds the clear icon on the right; deleting all the text gives 0 and leaves
                // only the search icon.
                queryText = StringUtil.nullToEmpty(custom_ui_toolbar_query_input.getText().toString());
                if (queryText.length() > 0) {
                    Drawable drawableRight = getContext().getResources().getDrawable(R.drawable.del2);
                    // setCompoundDrawables draws with the bounds already set on each drawable, so
                    // every drawable is first given its minimum width and height. New drawables
                    // are loaded on each change.
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    Drawable drawableLeft = getContext().getResources().getDrawable(R.drawable.search2);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    custom_ui_toolbar_query_input.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                } else {
                    Drawable drawableLeft = getContext().getResources().getDrawable(R.drawable.search2);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    custom_ui_toolbar_query_input.setCompoundDrawables(drawableLeft, null, null, null);

                }

                // Dispatched after the icons are updated, so the listener sees the box already in
                // its new state.
                if (queryTextChangedListener != null) {
                    queryTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { s }, this, changeQuickRedirect, false, 2209, new Class[] { Editable.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                if (queryTextChangedListener != null) {
                    queryTextChangedListener.afterTextChanged(s);
                }
            }
        });

        // 绑定搜索输入框右按钮清除文本事件
        new DrawableOnTouchEventUtil(getContext(), custom_ui_toolbar_query_input, new DrawableOnTouchEventUtil.OnDrawableListener() {
            // The touch helper is built with 20dp converted to pixels for the current screen
            // density, and it reports taps on the input's drawables through onRight and onLeft.
            @Override
            public void onRight(View v, Drawable drawable) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { v, drawable }, this, changeQuickRedirect, false, 2210, new Class[] { View.class, Drawable.class}, void.class);
                if (result.isSupported) {
                    return;
                }
                // setText("") runs onTextChanged above, which empties queryText and removes the
                // clear icon before onClearListener is told.
                custom_ui_toolbar_query_input.setText("");
                if (onClearListener != null) {
                    onClearListener.executeQueryInputClearText();
                }
            }

            // Taps on the left search icon are ignored.
            @Override
            public void onLeft(View v, Drawable drawable) {
            }

        }, PxAndDpUtil.dp2px(20, getContext()));

    }

    /**
     * Follows the same pattern as the back image: a non-zero resource replaces the picture, and
     * positive dimensions override the layout size. toolbar_showRightImg1 defaults to false and
     * toggles both the container and the image.
     */
    private void setRightImg1(TypedArray ta) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { ta }, this, changeQuickRedirect, false,
            2203, new Class[] { TypedArray.class}, void.class);
        if (result.isSupported) {
            return;
        }
        // 右侧图标1
        int rightImgResourceId = ta.getResourceId(R.styleable.custom_ui_ToolBar_toolbar_rightImg1, 0);
        if (rightImgResourceId != 0) {
            custom_ui_toolbar_right_img1.setImageResource(rightImgResourceId);
        }
        float rightImgWidth = ta.getDimension(R.styleable.custom_ui_ToolBar_toolbar_rightImg1Width, 0);
        float rightImgHeight = ta.getDimension(R.styleable.custom_ui_ToolBar_toolbar_rightImg1Height, 0);
        if (rightImgWidth > 0) {
            custom_ui_toolbar_right_img1.getLayoutParams().width = (int) rightImgWidth;
        }
        if (rightImgHeight > 0) {
            custom_ui_toolbar_right_img1.getLayoutParams().height = (int) rightImgHeight;
        }
        boolean ifShowRightImg = ta.getBoolean(R.styleable.custom_ui_ToolBar_toolbar_showRightImg1, false);
        if (ifShowRightImg) {
            custom_ui_toolbar_right_layout1.setVisibility(View.VISIBLE);
            custom_ui_toolbar_right_img1.setVisibility(View.VISIBLE);
        } else {
            custom_ui_toolbar_right_layout1.setVisibility(View.GONE);
            custom_ui_toolbar_right_img1.setVisibility(View.GONE);
        }
    }

    /**
     * Applies icon 2's image and size the same way, with non-zero and positive values overriding
     * the layout.
     */
    private void setRightImg2(TypedArray ta) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { ta }, this, changeQuickRedirect, false,
            2204, new Class[] { TypedArray.class}, void.class);
        if (result.isSupported) {
            return;
        }
        // 右侧图标2
        int rightImgResourceId2 = ta.getResourceId(R.styleable.custom_ui_ToolBar_toolbar_rightImg2, 0);
        if (rightImgResourceId2 != 0) {
            custom_ui_toolbar_right_img2.setImageResource(rightImgResourceId2);
        }

        float rightImgWidth2 = ta.getDimension(R.styleable.custom_ui_ToolBar_toolbar_rightImg2Width, 0);
        float rightImgHeight2 = ta.getDimension(R.styleable.custom_ui_ToolBar_toolbar_rightImg2Height, 0);
        if (rightImgWidth2 > 0) {
            custom_ui_toolbar_right_img2.getLayoutParams().width = (int) rightImgWidth2;
        }
        if (rightImgHeight2 > 0) {
            custom_ui_toolbar_right_img2.getLayoutParams().height = (int) rightImgHeight2;
        }
        // Unlike icon 1, only the container is toggled here, and the image keeps the visibility
        // the layout gives it.
        boolean ifShowRightImg2 = ta.getBoolean(R.styleable.custom_ui_ToolBar_toolbar_showRightImg2, false);
        if (ifShowRightImg2) {
            custom_ui_toolbar_right_layout2.setVisibility(View.VISIBLE);
        } else {
            custom_ui_toolbar_right_layout2.setVisibility(View.GONE);
        }

        // 右侧按钮3
        boolean ifShowRightBtn3 = ta.getBoolean(R.styleable.custom_ui_ToolBar_toolbar_showRightBtn3, false);
        if (ifShowRightBtn3) {
            custom_ui_toolbar_right_layout3.setVisibility(View.VISIBLE);
        } else {
            custom_ui_toolbar_right_layout3.setVisibility(View.GONE);
        }
        String rihgtText = StringUtil.nullToEmpty(ta.getString(R.styleable.custom_ui_ToolBar_toolbar_rightBtn3Text));
        if (!"".equals(rihgtText)) {
            custom_ui_toolbar_right_btn3.setText(rihgtText);
        }
    }

    private void setRightBtn3(TypedArray ta) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { ta }, this, changeQuickRedirect, false,
            2205, new Class[] { TypedArray.class}, void.class);
        if (result.isSupported) {
            return;
        }
        // 右侧按钮3
        boolean ifShowRightBtn3 = ta.getBoolean(R.styleable.custom_ui_ToolBar_toolbar_showRightBtn3, false);
        // toolbar_showRightBtn3 defaults to false, so the button area stays hidden unless XML
        // enables it.
        if (ifShowRightBtn3) {
            custom_ui_toolbar_right_layout3.setVisibility(View.VISIBLE);
        } else {
            custom_ui_toolbar_right_layout3.setVisibility(View.GONE);
        }
        // nullToEmpty turns an absent attribute into "", and a blank string keeps whatever text
        // the layout gives the button.
        String rihgtText = StringUtil.nullToEmpty(ta.getString(R.styleable.custom_ui_ToolBar_toolbar_rightBtn3Text));
        if (!"".equals(rihgtText)) {
            custom_ui_toolbar_right_btn3.setText(rihgtText);
        }

    }

    /**
     * 获取标题文本控件
     */
    public TextView getTitleView() {
        // The getters return the cached child views themselves, so changes callers make show in
        // the toolbar at once.
        return this.custom_ui_toolbar_title;
    }

    /**
     * 获取搜索输入框控件
     */
    public EditText getQueryInputView() {
        return this.custom_ui_toolbar_query_input;
    }

    /**
     * 获取返回按钮
     */
    public LinearLayout getBackView() {
        return this.custom_ui_toolbar_back;
    }

    /**
     * 获取返回图片控件
     */
    public ImageView getBackImgView() {
        return this.custom_ui_toolbar_back_img;
    }

    /**
     * 获取主页右侧布局1
     */
    public LinearLayout getRightLayout1() {
        return this.custom_ui_toolbar_right_layout1;
    }
    public ImageView getRightImageView1() {
        return this.custom_ui_toolbar_right_img1;
    }

    /**
     * 获取主页右侧布局1的红点
     */
    public View getRightRedPoint1() {
        // This class never changes the red dot's visibility, so callers control it after
        // construction.
        return this.custom_ui_toolbar_right_redPoint1;
    }
    /**
     * 获取主页右侧布局2
     */
    public LinearLayout getRightLayout2() {
        return this.custom_ui_toolbar_right_layout2;
    }

    /**
     * 获取主页右侧布局3
     */
    public LinearLayout getRightLayout3() {
        return this.custom_ui_toolbar_right_layout3;
    }

    /**
     * 获取主页右侧按钮3
     */
    public Button getRightBtn3() {
        return this.custom_ui_toolbar_right_btn3;
    }

    /**
     * 监听器
     */
    public interface OnItemClickListener {
        /**
         * Fired from the toolbar-wide click listener set in the constructor.
         */
        public void click();
    }

    /**
     * Mirrors TextWatcher. onTextChanged reaches it only after queryText and the search box icons
     * have been updated.
     */
    public interface QueryTextChangedListener {
        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s);
    }

    /**
     * Called after a tap on the clear icon has already emptied the search box.
     */
    public interface OnClearListener {
        public void executeQueryInputClearText();
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener, and passing null stops delivery because every dispatch
        // checks for null.
        this.onItemClickListener = listener;
    }

    public void setQueryTextChangedListener(QueryTextChangedListener listener) {
        this.queryTextChangedListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.onClearListener = listener;
    }
}
