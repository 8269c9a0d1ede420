/*
 * A menu row inflated from a layout, with a left icon, a label, an optional divider, an optional
 * red dot, a right-hand text and an optional right icon. The constructor inflates the layout, lets
 * initUi bind the six child views and apply the XML attributes, and then puts a click listener on
 * the inflated root that forwards to the optional OnItemClickListener. Getters expose the child
 * views so callers can change text, icons or the dot after inflation.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import koa.android.demo.R;

public class CustomMenuLineItem extends RelativeLayout {

    private TextView custom_ui_menu_item_text;
    private ImageView custom_ui_menu_item_leftIcon;
    private View custom_ui_menu_item_line;
    /**
     * A small marker whose visibility callers switch through getRedPointView.
     */
    private View custom_ui_menu_item_redPoint;
    private TextView custom_ui_menu_item_rightText;
    private ImageView custom_ui_menu_item_rightIcon;

    /**
     * Optional; while null, a tap on the row does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void click();
    }

    public CustomMenuLineItem(Context context) {
        this(context, null);
    }

    public CustomMenuLineItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMenuLineItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With this as the root, inflate returns this view, so the click listener below covers the
        // whole row.
        View view = View.inflate(context, R.layout.custom_menu_line_item, this);
        initUi(view, attrs);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.click();
                }
            }
        });
    }

    private void initUi(View view, AttributeSet attrs) {
        custom_ui_menu_item_text = (TextView) view.findViewById(R.id.custom_ui_menu_item_text);
        custom_ui_menu_item_leftIcon = (ImageView) view.findViewById(R.id.custom_ui_menu_item_leftIcon);
        custom_ui_menu_item_line = view.findViewById(R.id.custom_ui_menu_item_line);
        custom_ui_menu_item_redPoint = view.findViewById(R.id.custom_ui_menu_item_redPoint);
        custom_ui_menu_item_rightText = (TextView) view.findViewById(R.id.custom_ui_menu_item_rightText);
        custom_ui_menu_item_rightIcon = (ImageView) view.findViewById(R.id.custom_ui_menu_item_rightIcon);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_CustomMenuLineItem);
        String strText = typedArray.getString(R.styleable.custom_ui_CustomMenuLineItem_menuItem_text);
        custom_ui_menu_item_text.setText(strText);

        // getResourceId returns 0 when the attribute is absent, and that 0 is passed on to
        // setImageResource.
        int imageId = typedArray.getResourceId(R.styleable.custom_ui_CustomMenuLineItem_menuItem_leftIcon, 0);
        custom_ui_menu_item_leftIcon.setImageResource(imageId);

        // Of the three visibility flags, only the divider defaults to shown. A row with no flags
        // set shows its divider but neither the red dot nor the right icon.
        boolean blnShowLine = typedArray.getBoolean(R.styleable.custom_ui_CustomMenuLineItem_menuItem_showLine, true);
        if (blnShowLine) {
            custom_ui_menu_item_line.setVisibility(View.VISIBLE);
        } else {
            custom_ui_menu_item_line.setVisibility(View.GONE);
        }

        // Defaults to false, so the dot appears only when the attribute is set to true.
        boolean blnRedPoint = typedArray.getBoolean(R.styleable.custom_ui_CustomMenuLineItem_menuItem_showRedPoint, false);
        if (blnRedPoint) {
            custom_ui_menu_item_redPoint.setVisibility(View.VISIBLE);
        } else {
            custom_ui_menu_item_redPoint.setVisibility(View.GONE);
        }

        String strRightText = typedArray.getString(R.styleable.custom_ui_CustomMenuLineItem_menuItem_rightText);
        custom_ui_menu_item_rightText.setText(strRightText);

        // Defaults to false; the right icon stays GONE unless the attribute is set to true.
        boolean blnRightIcon = typedArray.getBoolean(R.styleable.custom_ui_CustomMenuLineItem_menuItem_showRightIcon, false);
        if (blnRightIcon) {
            custom_ui_menu_item_rightIcon.setVisibility(View.VISIBLE);
        } else {
            custom_ui_menu_item_rightIcon.setVisibility(View.GONE);
        }
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    /**
     * Callers set this view to VISIBLE or GONE to show or clear the marker at runtime.
     */
    public View getRedPointView() {
        return custom_ui_menu_item_redPoint;
    }

    public TextView getRightTextView() {
        return custom_ui_menu_item_rightText;
    }

    public TextView getMenuItemTextView() {
        return custom_ui_menu_item_text;
    }

    public ImageView getMenuItemImgView() {
        return custom_ui_menu_item_leftIcon;
    }

    public ImageView getLeftIconView() {
        return custom_ui_menu_item_rightIcon;
    }

    public View getButtomLineView() {
        return custom_ui_menu_item_line;
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
