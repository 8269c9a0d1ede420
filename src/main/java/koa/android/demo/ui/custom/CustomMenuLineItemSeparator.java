/*
 * Inflates a one-line labelled row from a layout and sets its text from an XML attribute. The
 * constructor inflates the layout, lets initUi bind the label, and then forwards taps on the
 * inflated root to the optional listener.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import koa.android.demo.R;

/**
 * A labelled separator row. Its only content is the text from its text attribute, yet it still
 * accepts a click listener.
 */
public class CustomMenuLineItemSeparator extends RelativeLayout {

    private TextView custom_ui_menu_item_separator_text;

    /**
     * Optional; while null, a tap does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void click();
    }

    public CustomMenuLineItemSeparator(Context context) {
        this(context, null);
    }

    public CustomMenuLineItemSeparator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMenuLineItemSeparator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With this as the root, inflate returns this view, so the listener below covers the whole
        // row.
        View view = View.inflate(context, R.layout.custom_menu_line_item_separator, this);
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
        custom_ui_menu_item_separator_text = (TextView) view.findViewById(R.id.custom_ui_menu_item_separator_text);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_CustomMenuLineItemSeparator);
        String strText = typedArray.getString(R.styleable.custom_ui_CustomMenuLineItemSeparator_menuItemSeparator_text);
        // Recycling before setText is fine, because strText has already been copied out as a
        // String.
        typedArray.recycle();
        custom_ui_menu_item_separator_text.setText(strText);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
