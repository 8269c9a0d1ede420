/*
 * Builds a settings row that inflates a fixed layout into itself, sets a left label from XML
 * attributes, shows or hides a bottom divider, and exposes its switch to callers. Every
 * constructor funnels into the three-argument one, which inflates the layout, binds the children,
 * then forwards row taps to an optional listener.
 */
package koa.android.demo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import koa.android.demo.R;

public class CustomSeetingLineItemRightSwitch extends RelativeLayout {

    private TextView custom_ui_line_item_text;
    private View custom_ui_line_item_buttom_line;
    private Switch custom_ui_line_item_switch;
    /**
     * Null until setOnItemClickListener is called; it is checked at click time, so it can be set
     * or replaced at any point after construction.
     */
    private OnItemClickListener onItemClickListener;

    public CustomSeetingLineItemRightSwitch(Context context) {
        this(context, null);
    }

    public CustomSeetingLineItemRightSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomSeetingLineItemRightSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, the layout is attached to the row and the returned view is the row
        // itself, so the click listener below covers the whole row.
        View view = View.inflate(context, R.layout.custom_seeting_ui_line_item_right_switch, this);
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

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initUi(View view, AttributeSet attrs) {
        custom_ui_line_item_text = (TextView) view.findViewById(R.id.custom_ui_line_item_text);
        custom_ui_line_item_buttom_line = view.findViewById(R.id.custom_ui_line_item_buttom_line);
        custom_ui_line_item_switch = (Switch) view.findViewById(R.id.custom_ui_line_item_switch);
        // When attrs is null, as from the one-argument constructor, lookups fall back to defaults:
        // no label text and a visible bottom line.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_CustomSeetingLineItemRightSwitch);
        // left text
        String text = typedArray.getString(R.styleable.custom_ui_CustomSeetingLineItemRightSwitch_seetingSwitch_text);
        custom_ui_line_item_text.setText(text);
        // whether the bottom line is shown
        boolean isShowButtomLine = typedArray.getBoolean(R.styleable.custom_ui_CustomSeetingLineItemRightSwitch_seetingSwitch_showButtomLine, true);
        if (isShowButtomLine) {
            custom_ui_line_item_buttom_line.setVisibility(VISIBLE);
        } else {
            custom_ui_line_item_buttom_line.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    /**
     * Callers read or set the checked state here; the row click handler never toggles it.
     */
    public Switch getSwitchView() {
        return custom_ui_line_item_switch;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void click();
    }
}
