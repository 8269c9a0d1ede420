/*
 * Adapts a list of WorkflowFormButtonModel options for a selectable list. Each row shows the
 * option's name, a separator line that is hidden on the last row, and a selection marker visible
 * only when the model's isLocalCheck flag is set. The adapter never changes that flag; the
 * selection state lives in the models. To show a new choice, the caller updates the flags and then
 * redraws through onDateChange or notifyDataSetChanged.
 */
package koa.android.demo.shouye.workflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormButtonModel;

public class WorkflowFormOtherOptionFragmentListAdapter extends BaseAdapter {
    List<WorkflowFormButtonModel> dataList;
    //LayoutInflater是用来找{layout}.xml布局文件，并且实例化
    LayoutInflater inflater;
    private Context context;

    public WorkflowFormOtherOptionFragmentListAdapter(Context context, List<WorkflowFormButtonModel> dataList) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Swaps the list reference and redraws, so the markers and the last-row separator are
     * recomputed against the new list.
     */
    public void onDateChange(ArrayList<WorkflowFormButtonModel> dataList) {
        this.dataList = dataList;
        //发送数据变化通知，刷新页面
        this.notifyDataSetChanged();
    }

    //表示列表项中包含数据的个数
    @Override
    public int getCount() {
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
        // The position serves as the id, so ids change if the option list changes.
        return position;
    }

    /*当列表被显示的时候，该方法会被multiple次调用，被调用的次数由getCount()方法确定
    position:当前列表项的位置，从0开始。
    convertView:表示当前的列表项对象
    parent:表示当前列表项的容器，如listView
    * */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkflowFormButtonModel model = dataList.get(position);
        ViewHolder holder = null;
        // Rows are inflated once and reused. The holder kept in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.workflow_form_other_option_fragment_list_item, null);
            holder.workflow_form_other_optionFragmentList_item_optionName = (TextView)
                    convertView.findViewById(R.id.workflow_form_other_optionFragmentList_item_optionName);
            // The separator is kept as a plain View, since only its visibility is changed.
            holder.workflow_form_other_optionFragmentList_item_line = convertView.findViewById(R.id.workflow_form_other_optionFragmentList_item_line);
            holder.workflow_form_other_optionFragmentList_item_selected_lr = (LinearLayout) convertView.findViewById(R.id.workflow_form_other_optionFragmentList_item_selected_lr);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.workflow_form_other_optionFragmentList_item_optionName.setText(model.getName());

        // With three options, positions 0 and 1 show the separator and position 2 hides it. The
        // VISIBLE branch matters because a view recycled from the last row arrives with its line
        // hidden.
        if (position == dataList.size() - 1) {
            holder.workflow_form_other_optionFragmentList_item_line.setVisibility(View.GONE);
        } else {
            holder.workflow_form_other_optionFragmentList_item_line.setVisibility(View.VISIBLE);
        }

        // The marker mirrors the model flag on every bind. Several models flagged at once would
        // all show a marker, because nothing here enforces a single selection.
        if (model.isLocalCheck()) {
            holder.workflow_form_other_optionFragmentList_item_selected_lr.setVisibility(View.VISIBLE);
        } else {
            holder.workflow_form_other_optionFragmentList_item_selected_lr.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        LinearLayout workflow_form_other_optionFragmentList_item_selected_lr;
        TextView workflow_form_other_optionFragmentList_item_optionName;
        View workflow_form_other_optionFragmentList_item_line;
    }
}
