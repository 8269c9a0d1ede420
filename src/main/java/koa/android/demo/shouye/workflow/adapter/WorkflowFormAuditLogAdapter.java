/*
 * Adapts a list of WorkflowFormTaskLog entries for a ListView showing a workflow audit trail.
 * getView reuses row views through a ViewHolder kept in the view's tag. It fills each row from one
 * log entry: a gray or red state marker and status text chosen by isDone, an avatar loaded with
 * Glide, and name, time, step and message texts. The list is held by reference and replaced
 * wholesale by onDateChange, which also triggers the redraw.
 */
package koa.android.demo.shouye.workflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormTaskLog;

public class WorkflowFormAuditLogAdapter extends BaseAdapter {
    List<WorkflowFormTaskLog> dataList;
    //LayoutInflater是用来找{layout}.xml布局文件，并且实例化
    LayoutInflater inflater;
    private Context context;

    public WorkflowFormAuditLogAdapter(Context context, List<WorkflowFormTaskLog> dataList) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only the reference is swapped, so later edits to the passed list show up in the rows too.
     * notifyDataSetChanged makes the ListView call getCount and getView again.
     */
    public void onDateChange(ArrayList<WorkflowFormTaskLog> dataList) {
        this.dataList = dataList;
        //发送数据变化通知，刷新页面
        this.notifyDataSetChanged();
    }

    //表示列表项中包含数据的个数
    @Override
    public int getCount() {
        // dataList must not be null, or this throws a NullPointerException as soon as the ListView
        // asks for the count.
        return dataList.size();
    }

    //根据position得到对应位置的对象
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    //根据position得到对应位置对象的Id
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    /*当列表被显示的时候，该方法会被multiple次调用，被调用的次数由getCount()方法确定
    position:当前列表项的位置，从0开始。
    convertView:表示当前的列表项对象
    parent:表示当前列表项的容器，如listView
    * */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkflowFormTaskLog model = dataList.get(position);
        ViewHolder holder = null;
        // A row is inflated and its children looked up only when no recycled view is offered. The
        // holder stored with setTag lets later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.workflow_form_audit_log_item, null);
            holder.workflow_form_auditLog_item_img = (ImageView) convertView.findViewById(R.id.workflow_form_auditLog_item_img);
            holder.workflow_form_auditLog_item_stateImg = (ImageView) convertView.findViewById(R.id.workflow_form_auditLog_item_stateImg);
            holder.workflow_form_auditLog_item_info_xm = (TextView) convertView.findViewById(R.id.workflow_form_auditLog_item_info_xm);
            holder.workflow_form_auditLog_item_info_auditName = (TextView) convertView.findViewById(R.id.workflow_form_auditLog_item_info_auditName);
            holder.workflow_form_auditLog_item_info_date = (TextView) convertView.findViewById(R.id.workflow_form_auditLog_item_info_date);
            holder.workflow_form_auditLog_item_info_stepName = (TextView) convertView.findViewById(R.id.workflow_form_auditLog_item_info_stepName);
            holder.workflow_form_auditLog_item_info_auditOption = (TextView) convertView.findViewById(R.id.workflow_form_auditLog_item_info_auditOption);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set both the image and the text, because a recycled row still shows the
        // previous entry's values. For example, an unfinished entry shown in a row that last held
        // a finished one must switch from dw_gray back to dw_red.
        if (model.isDone()) {
            holder.workflow_form_auditLog_item_stateImg.setImageResource(R.drawable.dw_gray);
            holder.workflow_form_auditLog_item_info_auditName.setText(StringUtil.nullToEmpty(model.getStatus()));
        } else {
            holder.workflow_form_auditLog_item_stateImg.setImageResource(R.drawable.dw_red);
            // An unfinished entry shows this fixed in-progress text instead of its status.
            holder.workflow_form_auditLog_item_info_auditName.setText("流程办理中");
        }
        // nullToEmpty makes a null message and "" behave alike: both hide the message view. The
        // else branch restores visibility on recycled rows that were hidden before.
        if ("".equals(StringUtil.nullToEmpty(model.getMessage()))) {
            holder.workflow_form_auditLog_item_info_auditOption.setVisibility(View.GONE);
        } else {
            holder.workflow_form_auditLog_item_info_auditOption.setVisibility(View.VISIBLE);
        }


        // The request uses the cache options from GlideCache.getCacheOpton and targets the
        // holder's recycled ImageView, so each bind replaces the earlier load for that view.
        Glide.with(context).load(model.getPhoto()).apply(GlideCache.getCacheOpton()).into(holder.workflow_form_auditLog_item_img);
        holder.workflow_form_auditLog_item_info_xm.setText(model.getUsername());
        holder.workflow_form_auditLog_item_info_date.setText(StringUtil.nullToEmpty(model.getCompleteTime()));
        holder.workflow_form_auditLog_item_info_stepName.setText(StringUtil.nullToEmpty(model.getTaskName()));
        // The text is set even when the view is hidden, so the row stays consistent if visibility
        // changes later.
        holder.workflow_form_auditLog_item_info_auditOption.setText(StringUtil.nullToEmpty(model.getMessage()));


        return convertView;
    }

    /**
     * Caches the seven child views of one inflated row; the instance lives in that row's tag.
     */
    class ViewHolder {

        ImageView workflow_form_auditLog_item_img;
        ImageView workflow_form_auditLog_item_stateImg;
        TextView workflow_form_auditLog_item_info_xm;
        TextView workflow_form_auditLog_item_info_auditName;
        TextView workflow_form_auditLog_item_info_date;
        TextView workflow_form_auditLog_item_info_stepName;
        TextView workflow_form_auditLog_item_info_auditOption;
    }
}
