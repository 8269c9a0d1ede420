/*
 * Feeds a list with check-box option rows. Each row shows the option's label, a divider, and a
 * check mark whose container appears only for checked models. Rows are recycled through a
 * ViewHolder kept in the view's tag, and onDateChange swaps the whole list and redraws.
 */
package koa.android.demo.shouye.workflow.component.build.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentCheckBoxPopWinListModel;

public class WorkflowFormComponentCheckBoxPopWinListAdapter extends BaseAdapter {

    private Context context;
    List<WorkflowFormComponentCheckBoxPopWinListModel> dataList;
    LayoutInflater inflater;

    public WorkflowFormComponentCheckBoxPopWinListAdapter(Context context, List<WorkflowFormComponentCheckBoxPopWinListModel> dataList) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * up on the next refresh.
     */
    public void onDateChange(ArrayList<WorkflowFormComponentCheckBoxPopWinListModel> tbHubOrderModels) {
        this.dataList = tbHubOrderModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids do not follow items when the list is
        // replaced.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        WorkflowFormComponentCheckBoxPopWinListModel model = dataList.get(position);

        ViewHolder holder = null;
        // Inflates the row and looks up its children only for a fresh row; recycled rows reuse the
        // holder stored in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.workflow_form_component_checkbox_win_list_item,
                    null);
            holder.workflow_form_component_checkbox_win_list_item_name = (TextView) view
                    .findViewById(R.id.workflow_form_component_checkbox_win_list_item_name);
            holder.workflow_form_component_checkbox_win_list_item_img = (ImageView) view
                    .findViewById(R.id.workflow_form_component_checkbox_win_list_item_img);
            holder.workflow_form_component_checkbox_win_list_item_line = view.findViewById(R.id.workflow_form_component_checkbox_win_list_item_line);
            holder.workflow_form_component_checkbox_win_list_item_img_lr = (LinearLayout) view.findViewById(R.id.workflow_form_component_checkbox_win_list_item_img_lr);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.workflow_form_component_checkbox_win_list_item_name.setText(model.getLabelName());

        // The last row hides its divider: with 4 items, position 3 gets GONE and positions 0 to 2
        // get VISIBLE. Both branches are needed because a recycled row may carry the other state.
        if (dataList.size() - 1 == position) {
            holder.workflow_form_component_checkbox_win_list_item_line.setVisibility(View.GONE);
        } else {
            holder.workflow_form_component_checkbox_win_list_item_line.setVisibility(View.VISIBLE);
        }

        // Check-mark visibility is also reset on every bind, for the same recycling reason.
        if(model.isChecked()){
            holder.workflow_form_component_checkbox_win_list_item_img_lr.setVisibility(View.VISIBLE);
        }else{
            holder.workflow_form_component_checkbox_win_list_item_img_lr.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView workflow_form_component_checkbox_win_list_item_name;
        ImageView workflow_form_component_checkbox_win_list_item_img;
        View workflow_form_component_checkbox_win_list_item_line;
        LinearLayout workflow_form_component_checkbox_win_list_item_img_lr;
    }

}
