// Stand-in for PickerView (org.jaaksi.pickerview.picker), not served by any registry: a bottom
// dialog holding a top bar and a row of PickerView columns.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

public abstract class BasePicker {
    /** Padding (px) around the columns. */
    public static Rect sDefaultPaddingRect;
    public static int sDefaultPickerBackgroundColor = Color.WHITE;
    public static boolean sDefaultCanceledOnTouchOutside = true;

    /** Sees each column and its layout params as the picker creates it. */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    protected Interceptor mInterceptor;
    private final LinearLayout mRootLayout;
    private final LinearLayout mPickerContainer;
    private final boolean mCanceledOnTouchOutside = sDefaultCanceledOnTouchOutside;
    private Dialog mDialog;

    public BasePicker(Context context) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(sDefaultPickerBackgroundColor);
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (sDefaultPaddingRect != null) {
            mPickerContainer.setPadding(sDefaultPaddingRect.left, sDefaultPaddingRect.top, sDefaultPaddingRect.right, sDefaultPaddingRect.bottom);
        }
        mRootLayout.addView(mPickerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The dialog's content: the top bar goes first, then the columns. */
    public LinearLayout getRootLayout() {
        return mRootLayout;
    }

    /** Puts the top bar above the columns: its cancel button closes the dialog, its confirm button calls onConfirm. */
    public void setTopBar(ITopBar topBar) {
        mRootLayout.addView(topBar.getTopBarView(), 0);
        topBar.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        topBar.getBtnConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /** Closes the dialog and reports the selection. */
    public abstract void onConfirm();

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRootLayout);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    protected PickerView addPicker() {
        PickerView pickerView = new PickerView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        return pickerView;
    }
}
