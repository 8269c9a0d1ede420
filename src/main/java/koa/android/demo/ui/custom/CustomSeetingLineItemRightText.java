/*
 * Builds a settings row with a left label and a right-side value text, both set from XML
 * attributes, plus a bottom divider whose visibility an attribute controls. The constructor chain
 * ends in the three-argument constructor, which inflates the layout into this row, binds the
 * children and reads attributes in initUi, then forwards taps anywhere on the row to an optional
 * listener. Callers change the value on the right after construction through getRightTextView.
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

public class CustomSeetingLineItemRightText extends RelativeLayout {

    private TextView custom_ui_line_item_text;
    private TextView custom_ui_line_item_right_text;
    private View custom_ui_line_item_buttom_line;
    private ImageView custom_ui_line_item_img;
    /**
     * Stays null until set; the click handler checks it on each tap, so an unset listener makes
     * taps do nothing.
     */
    private OnItemClickListener onItemClickListener;


    public CustomSeetingLineItemRightText(Context context) {
        this(context, null);
    }

    public CustomSeetingLineItemRightText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomSeetingLineItemRightText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the layout to the row and returns the row itself, so the
        // click listener below fires for a tap anywhere on it.
        View view = View.inflate(context, R.layout.custom_seeting_ui_line_item_right_text, this);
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
        custom_ui_line_item_right_text = (TextView) view.findViewById(R.id.custom_ui_line_item_right_text);
        custom_ui_line_item_img = (ImageView) view.findViewById(R.id.custom_ui_line_item_img);
        custom_ui_line_item_buttom_line = view.findViewById(R.id.custom_ui_line_item_buttom_line);
        // With null attrs, from the one-argument constructor, every lookup returns its default:
        // null texts and a shown bottom line.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.custom_ui_CustomSeetingLineItemRightText);
        // left text
        String text = typedArray.getString(R.styleable.custom_ui_CustomSeetingLineItemRightText_seetingText_text);
        custom_ui_line_item_text.setText(text);
        // right text
        String rightText = typedArray.getString(R.styleable.custom_ui_CustomSeetingLineItemRightText_seetingText_rightText);
        custom_ui_line_item_right_text.setText(rightText);
        // whether the bottom line is shown
        boolean isShowButtomLine = typedArray.getBoolean(R.styleable.custom_ui_CustomSeetingLineItemRightText_seetingText_showButtomLine, true);
        // Recycling before the visibility branch works because the flag is already copied into a
        // local; typedArray must not be read after this.
        typedArray.recycle();
        if (isShowButtomLine) {
            custom_ui_line_item_buttom_line.setVisibility(VISIBLE);
        } else {
            custom_ui_line_item_buttom_line.setVisibility(GONE);
        }
    }

    public TextView getRightTextView() {
        return custom_ui_line_item_right_text;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Its single callback takes no arguments, so one listener shared by several rows cannot tell
     * from the call which row was tapped.
     */
    public interface OnItemClickListener {
        void click();
    }
}
