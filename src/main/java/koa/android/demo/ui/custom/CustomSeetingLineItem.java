/*
 * A settings row inflated from a layout, with a label, an image and an optional bottom divider.
 * The constructor inflates the layout, lets initUi bind the children and apply the text and
 * divider attributes, and then forwards taps on the inflated root to the optional
 * OnItemClickListener. The image is bound but gets no attribute here, so it shows whatever the
 * layout gives it.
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

public class CustomSeetingLineItem extends RelativeLayout {

    private TextView custom_ui_line_item_text;
    private ImageView custom_ui_line_item_img;
    private View custom_ui_line_item_buttom_line;

    /**
     * Optional; while null, a tap on the row does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void click();
    }

    public CustomSeetingLineItem(Context context) {
        this(context, null);
    }

    public CustomSeetingLineItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeetingLineItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With this as the root, inflate returns this view, so the listener below covers the whole
        // row.
        View view = View.inflate(context, R.layout.custom_seeting_ui_line_item, this);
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
        custom_ui_line_item_img = (ImageView) view.findViewById(R.id.custom_ui_line_item_img);
        custom_ui_line_item_buttom_line = view.findViewById(R.id.custom_ui_line_item_buttom_line);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_CustomSeetingLineItem);
        String strText = typedArray.getString(R.styleable.custom_ui_CustomSeetingLineItem_seetingItem_text);
        custom_ui_line_item_text.setText(strText);

        // Defaults to true, so the divider shows unless the attribute is explicitly set to false.
        boolean blnIsLast = typedArray.getBoolean(R.styleable.custom_ui_CustomSeetingLineItem_seetingItem_showButtomLine, true);
        if (blnIsLast) {
            custom_ui_line_item_buttom_line.setVisibility(View.VISIBLE);
        } else {
            custom_ui_line_item_buttom_line.setVisibility(View.GONE);
        }
        typedArray.recycle();
    }

    /**
     * Lets callers hide or show the divider after inflation, for example on the last row of a
     * group.
     */
    public View getButtomLineView() {
        return custom_ui_line_item_buttom_line;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
