/*
 * A bubble-style popup menu whose inflated layout holds three clickable rows and a message red
 * point. The constructor inflates the layout, binds the views through ViewHolder, registers the
 * dialog as click handler for all three rows and sets the red point from RedPointUtil's shared
 * model. Clicks are then passed on as view ids to whatever listener setClickListener installed.
 */
package koa.android.demo.main.activity.fragment.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.xujiaji.happybubble.BubbleDialog;

import koa.android.demo.R;
import koa.android.demo.common.redpoint.util.RedPointUtil;

public class Shouye2ToolBarDialog extends BubbleDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same view as mViewHolder.toolbar_dialog_redPoint, kept so getMessageRedPointView can hand it
     * out after construction.
     */
    View toolbar_dialog_redPoint;
    private ViewHolder mViewHolder;

    public Shouye2ToolBarDialog(Context context) {
        super(context);

        setTransParentBackground();
        setPosition(Position.TOP);

        View view = LayoutInflater.from(context).inflate(R.layout.shouye2_tools_bar_dialog, null);
        mViewHolder = new ViewHolder(view);

        addContentView(view);
        toolbar_dialog_redPoint = mViewHolder.toolbar_dialog_redPoint;

        mViewHolder.toolbar_dialog_lr1.setOnClickListener(this);
        mViewHolder.toolbar_dialog_lr2.setOnClickListener(this);
        mViewHolder.toolbar_dialog_lr3.setOnClickListener(this);

        // Show the message red point only when there are unread messages
        if(RedPointUtil.redPointModel!=null&&RedPointUtil.redPointModel.getMessage()>0){
            mViewHolder.toolbar_dialog_redPoint.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row does not
            // shift when it later appears; a null model counts as no unread messages.
            mViewHolder.toolbar_dialog_redPoint.setVisibility(View.INVISIBLE);
        }

    }

    public View getMessageRedPointView() {
        return toolbar_dialog_redPoint;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports that a loaded patch handles this call, the click is not passed
        // on.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 803, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // mListener is read at click time, so it may be set after construction; with none set,
        // clicks are dropped.
        if(mListener!=null){
            mListener.onClick(v.getId());
        }
    }

    private static class ViewHolder {

        LinearLayout toolbar_dialog_lr1;
        LinearLayout toolbar_dialog_lr2;
        LinearLayout toolbar_dialog_lr3;
        View toolbar_dialog_redPoint;

        public ViewHolder(View mMainView){
            toolbar_dialog_lr1 = (LinearLayout) mMainView.findViewById(R.id.toolbar_dialog_lr1);
            toolbar_dialog_lr2 = (LinearLayout) mMainView.findViewById(R.id.toolbar_dialog_lr2);
            toolbar_dialog_lr3 = (LinearLayout) mMainView.findViewById(R.id.toolbar_dialog_lr3);
            toolbar_dialog_redPoint = mMainView.findViewById(R.id.toolbar_dialog_redPoint);
        }
    }

    private OnClickCustomButtonListener mListener;

    public void setClickListener(OnClickCustomButtonListener listener){
        mListener = listener;
    }

    public interface OnClickCustomButtonListener{
        public void onClick(int id);
    }

}
