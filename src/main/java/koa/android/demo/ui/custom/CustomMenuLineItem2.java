/*
 * A simpler menu row inflated from its own layout, with a left icon, a label, an optional divider
 * and an optional red dot, but no right-hand text or icon. The constructor inflates the layout,
 * lets initUi bind the four children and apply the XML attributes, and then puts a click listener
 * on the inflated root that forwards to the optional OnItemClickListener. Only the red dot is
 * exposed afterwards, so the label and icon are fixed once inflated.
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

public class CustomMenuLineItem2 extends RelativeLayout {

    private TextView custom_ui_menu_item2_text;
    private ImageView custom_ui_menu_item2_leftIcon;
    private View custom_ui_menu_item2_line;
    private View custom_ui_menu_item2_redPoint;

    /**
     * Optional; while null, a tap on the row does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void click();
    }

    public CustomMenuLineItem2(Context context) {
        this(context, null);
    }

    public CustomMenuLineItem2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMenuLineItem2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With this as the root, inflate returns this view, so the click listener below covers the
        // whole row.
        View view = View.inflate(context, R.layout.custom_menu_line_item2, this);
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
        custom_ui_menu_item2_text = (TextView) view.findViewById(R.id.custom_ui_menu_item2_text);
        custom_ui_menu_item2_leftIcon = (ImageView) view.findViewById(R.id.custom_ui_menu_item2_leftIcon);
        custom_ui_menu_item2_line = view.findViewById(R.id.custom_ui_menu_item2_line);
        custom_ui_menu_item2_redPoint = view.findViewById(R.id.custom_ui_menu_item2_redPoint);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_CustomMenuLineItem2);
        String strText = typedArray.getString(R.styleable.custom_ui_CustomMenuLineItem2_menuItem2_text);
        custom_ui_menu_item2_text.setText(strText);

        // getResourceId returns 0 when no icon attribute is given, and that 0 is passed on to
        // setImageResource.
        int imageId = typedArray.getResourceId(R.styleable.custom_ui_CustomMenuLineItem2_menuItem2_leftIcon, 0);
        custom_ui_menu_item2_leftIcon.setImageResource(imageId);

        // Defaults to true, so the divider shows unless the attribute is set to false.
        boolean blnShowLine = typedArray.getBoolean(R.styleable.custom_ui_CustomMenuLineItem2_menuItem2_showLine, true);
        if (blnShowLine) {
            custom_ui_menu_item2_line.setVisibility(View.VISIBLE);
        } else {
            custom_ui_menu_item2_line.setVisibility(View.GONE);
        }

        // Defaults to false, so the dot is hidden unless the attribute is set to true or it is
        // shown later through getRedPointView.
        boolean blnRedPoint = typedArray.getBoolean(R.styleable.custom_ui_CustomMenuLineItem2_menuItem2_showRedPoint, false);
        if (blnRedPoint) {
            custom_ui_menu_item2_redPoint.setVisibility(View.VISIBLE);
        } else {
            custom_ui_menu_item2_redPoint.setVisibility(View.GONE);
        }
        // Recycled only after the last attribute read.
        typedArray.recycle();
    }

    /**
     * The only child view exposed, for switching the marker at runtime.
     */
    public View getRedPointView() {
        return custom_ui_menu_item2_redPoint;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
