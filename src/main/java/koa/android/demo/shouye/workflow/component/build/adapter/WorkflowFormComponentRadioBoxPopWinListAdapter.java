/*
 * Fills a single-choice popup list in which each row shows an option's value, a check mark
 * container visible only for selected options, and a divider line. The adapter holds no selection
 * state of its own: it reads isCheck from each model on every bind. To change the selection, the
 * caller updates the models and then calls onDateChange or notifyDataSetChanged.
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
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;

/**
 * 单选弹出框列表适配器
 *
 */
public class WorkflowFormComponentRadioBoxPopWinListAdapter extends BaseAdapter {

	/**
	 * Both the row count and the last-row test in getView read this list, so it must not be null.
	 */
	List<WorkflowFormComponentRadioItemModel> dataList;
	// 声明一个视图解析器
	LayoutInflater inflater;
	private Context context;
	
	public WorkflowFormComponentRadioBoxPopWinListAdapter(Context context,List<WorkflowFormComponentRadioItemModel> dataList) {
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Replaces the list reference and redraws all rows, including the check marks.
	 */
	public void onDateChange(ArrayList<WorkflowFormComponentRadioItemModel> list)
	{
		this.dataList = list;
		notifyDataSetChanged();
	}
	
	// 重写方法
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (null == view) {
			// 实例化行视图
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.workflow_form_component_radiobox_win_list_item, null);
			holder.workflow_form_component_radiobox_win_list_item_name = view.findViewById(R.id.workflow_form_component_radiobox_win_list_item_name);
			holder.workflow_form_component_radiobox_win_list_item_img = view.findViewById(R.id.workflow_form_component_radiobox_win_list_item_img);
			holder.workflow_form_component_radiobox_win_list_item_line = view.findViewById(R.id.workflow_form_component_radiobox_win_list_item_line);
			holder.workflow_form_component_radiobox_win_list_item_img_lr = view.findViewById(R.id.workflow_form_component_radiobox_win_list_item_img_lr);
			view.setTag(holder);
		} else {
			// 获取界面中引用的视图对象
			holder = (ViewHolder) view.getTag();
		}
		
		WorkflowFormComponentRadioItemModel workflowFormComponentRadioItemModel = dataList.get(position);
		
		// Rows display getValue of the item; nothing else from the model is shown as text.
		holder.workflow_form_component_radiobox_win_list_item_name.setText(workflowFormComponentRadioItemModel.getValue());
		
		// Hides the divider under the final row only, e.g. with three options, position 2 has no
		// line while positions 0 and 1 show one.
		if((dataList.size()-1) == position)
		{
			holder.workflow_form_component_radiobox_win_list_item_line.setVisibility(View.GONE);
		}else{
			holder.workflow_form_component_radiobox_win_list_item_line.setVisibility(View.VISIBLE);
		}
		
		// Both branches set visibility, because a recycled row could otherwise keep the check mark
		// of an earlier option.
		if(workflowFormComponentRadioItemModel.isCheck())
		{
			holder.workflow_form_component_radiobox_win_list_item_img_lr.setVisibility(View.VISIBLE);
		}else{
			holder.workflow_form_component_radiobox_win_list_item_img_lr.setVisibility(View.GONE);
		}
		
		// 返回行视图
		return view;
	}

	// 自定义控件集合
	class ViewHolder {
		ImageView workflow_form_component_radiobox_win_list_item_img;
		TextView workflow_form_component_radiobox_win_list_item_name;
		View workflow_form_component_radiobox_win_list_item_line;
		LinearLayout workflow_form_component_radiobox_win_list_item_img_lr;
	}
}
