/*
 * A profile-style row inflated from a layout, showing a left label, a right-hand text and an
 * optional bottom divider, each set from XML attributes. The constructor inflates the layout, lets
 * initUi bind and style the children, and then puts a click listener on the inflated root that
 * forwards to the optional OnItemClickListener. Only the right text view is exposed for later
 * updates.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import koa.android.demo.R;

public class CustomMeInfoLineItem extends RelativeLayout {

    private TextView custom_ui_line_item_text;
    private TextView custom_ui_line_item_right_text;
    private View custom_ui_line_item_buttom_line;

    /**
     * Optional; while null, a tap on the row does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void click();
    }

    public CustomMeInfoLineItem(Context context) {
        this(context, null);
    }

    public CustomMeInfoLineItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMeInfoLineItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With this as the root, inflate returns this view, so the click listener below covers the
        // whole row.
        View view = View.inflate(context, R.layout.custom_me_info_ui_line_item, this);
        initUi(view, attrs);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.click();
                }
            }
        });
    }

    private void initUi(View view, AttributeSet attrs) {
        custom_ui_line_item_text = (TextView) view.findViewById(R.id.custom_ui_line_item_text);
        custom_ui_line_item_right_text = (TextView) view.findViewById(R.id.custom_ui_line_item_right_text);
        custom_ui_line_item_buttom_line = view.findViewById(R.id.custom_ui_line_item_buttom_line);

        // With null attrs, the strings come back null and the divider flag falls back to its
        // default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_CustomMeInfoLineItem);
        String strText = typedArray.getString(R.styleable.custom_ui_CustomMeInfoLineItem_meInfoItem_text);
        custom_ui_line_item_text.setText(strText);

        String strRightText = typedArray.getString(R.styleable.custom_ui_CustomMeInfoLineItem_meInfoItem_rightText);
        custom_ui_line_item_right_text.setText(strRightText);

        custom_ui_line_item_text.setText(strText);

        // The flag defaults to true, so the divider shows unless the attribute is explicitly set
        // to false.
        boolean blnIsLast = typedArray.getBoolean(R.styleable.custom_ui_CustomMeInfoLineItem_meInfoItem_showButtomLine, true);
        if (blnIsLast) {
            custom_ui_line_item_buttom_line.setVisibility(View.VISIBLE);
        } else {
            custom_ui_line_item_buttom_line.setVisibility(View.GONE);
        }
        // Recycled only after the last attribute read.
        typedArray.recycle();
    }

    /**
     * Lets callers fill the right-hand text at runtime, for example with a value loaded after the
     * layout is built.
     */
    public TextView getRightTextView() {
        return custom_ui_line_item_right_text;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
