/*
 * Binds batch-approval list rows. Each row shows a check mark, then either four fixed notice
 * fields (task type 2) or the task's own display fields plus the audit opinion chosen for it.
 * Tapping the opinion area makes initPopWindow open a popup listing the task's audit options; each
 * option is a TextView tagged with a flag, and menuKeyIdList maps each flag to its audit model and
 * row position. A click finds its flag in that list, writes the chosen audit id, opinion name and
 * type into the row's model, refreshes the adapter and closes the popup. menuKeyIdList and
 * popWindow hold the state of the latest popup only.
 */
package koa.android.demo.shouye.db.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.db.model.DbBatchTaskListModel;
import koa.android.demo.shouye.db.model.DbBatchTaskStepAuditModel;
import koa.android.demo.shouye.db.model.DbBatchTaskStepDisplayFieldModel;

public class DbBatchListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private Context context;
	List<DbBatchTaskListModel> dataList;
	/**
	 * Refers to this same instance; the option click listener uses it to refresh the list after a
	 * choice.
	 */
	DbBatchListAdapter adapter;// 本身的适配器
	/**
	 * Holds the popup from the latest initPopWindow call; the option click handler dismisses
	 * whichever popup this field holds.
	 */
	PopupWindow popWindow = null;
	/**
	 * One map per option of the latest popup, with keys textFlag, auditModel and position;
	 * replaced by a new list on each initPopWindow call.
	 */
	List<Map<String,Object>> menuKeyIdList = new ArrayList<>();
	public DbBatchListAdapter(Context context, List<DbBatchTaskListModel> dataList) {
		super();
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		adapter = this;
	}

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DbBatchTaskListModel dm = dataList.get(position);
		
        // A fresh row view is inflated on every call, so the lines added by addSubItem go into a
        // new fields container each time rather than onto an earlier one.
        convertView = inflater.inflate(R.layout.shouye_db_batch_list_item, null);
		ImageView shouye_db_batch_item_checkimg = (ImageView) convertView.findViewById(R.id.shouye_db_batch_item_checkimg);
		TextView shouye_db_batch_item_audit = (TextView) convertView.findViewById(R.id.shouye_db_batch_item_audit);
		
		LinearLayout shouye_db_batch_item_notice_lr = (LinearLayout) convertView.findViewById(R.id.shouye_db_batch_item_notice_lr);
		LinearLayout shouye_db_batch_item_audit_lr = (LinearLayout) convertView.findViewById(R.id.shouye_db_batch_item_audit_lr);
		final LinearLayout shouye_db_batch_item_lr = (LinearLayout) convertView.findViewById(R.id.shouye_db_batch_item_lr);
		final ImageView shouye_db_batch_item_audit_img = (ImageView) convertView.findViewById(R.id.shouye_db_batch_item_audit_img);
		
		// The listener captures position and dm, so the popup's choice is written back to this
		// row; a row whose audit list is null opens nothing.
		shouye_db_batch_item_audit_lr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<DbBatchTaskStepAuditModel> AuditList = dm.getBatchTaskStepAuditList();
				if(AuditList!=null){
					initPopWindow(shouye_db_batch_item_audit_img,AuditList, position);
				}
			}
		});
		
		// The check state of the model picks one of two drawables for the row's check image.
		if(dm.isCheck()){
			shouye_db_batch_item_checkimg.setImageResource(R.drawable.plbl_yx);
		}else{
			shouye_db_batch_item_checkimg.setImageResource(R.drawable.plbl_wx);
		}

		if(dm!=null){
			// Notice rows show the notice block, hide the audit block and always list the same
			// four fields: source, title, initiator and begin time.
			if(dm.getTaskType()==2){//是通知时
				shouye_db_batch_item_notice_lr.setVisibility(View.VISIBLE);
				shouye_db_batch_item_audit_lr.setVisibility(View.GONE);
				addSubItem(convertView, "来自",dm.getLzUserName());
				addSubItem(convertView, "标题",dm.getTitle());
				addSubItem(convertView, "发起人",dm.getFqrUserName());
				addSubItem(convertView, "日期",dm.getBeginTime());
			}else{
				shouye_db_batch_item_notice_lr.setVisibility(View.GONE);
				shouye_db_batch_item_audit_lr.setVisibility(View.VISIBLE);

				// For other task types the lines come from the model's display fields, in list
				// order, one label/value line each.
				List<DbBatchTaskStepDisplayFieldModel> batchTaskStepDisplayFieldList = dm.getBatchTaskStepDisplayFieldList();
				for (DbBatchTaskStepDisplayFieldModel item : batchTaskStepDisplayFieldList) {
					addSubItem(convertView,item.getDisplayTitle(),item.getContent());
				}
				//给默认审核意见赋初始值
				String nsaon = StringUtil.nullToEmpty(dm.getSelectAuditOpinionName());
				// When no opinion has been chosen yet, the first audit option becomes the default
				// and is stored in the model, so later redraws keep it; for example, with options
				// [A, B] and nothing selected, the row shows A. A null or empty option list leaves
				// the label empty.
				if("".equals(nsaon)){
					List<DbBatchTaskStepAuditModel> AuditList = dm.getBatchTaskStepAuditList();
					if(AuditList!=null && AuditList.size()>0){
						dm.setSelectAuditId(StringUtil.nullToEmpty(AuditList.get(0).getAuditId()));
						dm.setSelectAuditOpinionName(StringUtil.nullToEmpty(AuditList.get(0).getOpinionName()));
						dm.setSelectAuditType(StringUtil.nullToEmpty(AuditList.get(0).getAuditType()));
					}
				}
				shouye_db_batch_item_audit.setText(dm.getSelectAuditOpinionName());
			}
		}
		return convertView;
	}
	
	/**
	 * Inflates one label/value line and appends it to the row's fields container; a null value is
	 * shown as empty text, while the label is set as given.
	 */
	@SuppressLint("InflateParams")
	private void addSubItem(View convertView,String filedName,String filedValue){
		
		View parent_subView = LayoutInflater.from(context).inflate(R.layout.shouye_db_batch_list_item_sub_item, null, false);

		TextView shouye_db_batch_item_sub_item_fileName = (TextView) parent_subView.findViewById(R.id.shouye_db_batch_item_sub_item_fileName);
		TextView shouye_db_batch_item_sub_item_fileValue = (TextView) parent_subView.findViewById(R.id.shouye_db_batch_item_sub_item_fileValue);
		shouye_db_batch_item_sub_item_fileName.setText(filedName);
		shouye_db_batch_item_sub_item_fileValue.setText(StringUtil.nullToEmpty(filedValue));
		LinearLayout shouye_db_batch_item_fields_lr = (LinearLayout) convertView.findViewById(R.id.shouye_db_batch_item_fields_lr);
		shouye_db_batch_item_fields_lr.addView(parent_subView);
	}

    /**
     * Builds the option popup for one row and shows it as a drop-down from targetView; position is
     * stored with each option so a click updates the right model.
     */
    @SuppressLint("InflateParams")
	private void initPopWindow(final View targetView, List<DbBatchTaskStepAuditModel> menuList,int position) {
            menuKeyIdList = new ArrayList<>();
            FrameLayout menuView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.shouye_db_batch_list_item_audit, null, false);
            LinearLayout popWindow_lr = (LinearLayout) menuView.findViewById(R.id.shouye_db_batch_item_audit_item_lr);
            // The options container is detached from the inflated frame, filled with option and
            // divider views, and re-added to the frame once the loop ends.
            menuView.removeView(menuView.findViewById(R.id.shouye_db_batch_item_audit_item_lr));
            ViewGroup.LayoutParams layout_lp = popWindow_lr.getLayoutParams();
            // Dividers go only between options, so n options give n labels and n-1 lines; for
            // example, 3 options yield option, line, option, line, option.
            for (int i = 0; i < menuList.size(); i++) {
            	DbBatchTaskStepAuditModel dm = menuList.get(i);
                // 序号保证同一毫秒内生成的标记也不重复
                String textFlag = System.currentTimeMillis()+"_"+i;
                popWindow_lr.addView(getMenuTextView(textFlag,layout_lp,dm));
                if (i != menuList.size() - 1) {
                    popWindow_lr.addView(getMenuLineView(layout_lp));
                }
                
                // Each entry ties a label's tag to its audit model and row position; the click
                // handler looks labels up through these entries.
                Map<String,Object> menuItemMap = new HashMap<>();
                menuItemMap.put("textFlag",textFlag);
                menuItemMap.put("auditModel",dm);
                menuItemMap.put("position",position);
                menuKeyIdList.add(menuItemMap);
            }
            menuView.addView(popWindow_lr);
            // The last argument makes the popup focusable.
            popWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popWindow.setTouchable(true);
            popWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves touches to the popup's normal handling.
                    return false;
                }
            });
            // The background is a ColorDrawable of color 0, which is fully transparent.
            popWindow.setBackgroundDrawable(new ColorDrawable(0));
            // The horizontal offset is the content view's measured width as read here, before the
            // popup is shown; the vertical offset passed is 0.
            int xoff = popWindow.getContentView().getMeasuredWidth();
            int yoff = popWindow.getContentView().getMeasuredHeight();
            popWindow.showAsDropDown(targetView, xoff, 0);
    }

    /**
     * Creates one option label with 12sp text, 18dp horizontal and 12dp vertical padding, tagged
     * with textFlag; it sets the given params to wrap content before applying them.
     */
    private TextView getMenuTextView(String textFlag,ViewGroup.LayoutParams lp,final DbBatchTaskStepAuditModel dm) {
        int left_txtpadding = PxAndDpUtil.dp2px(18, context);
        int top_txtpadding = PxAndDpUtil.dp2px(12, context);
        int bottom_txtpadding = PxAndDpUtil.dp2px(12, context);
        int right_txtpadding = PxAndDpUtil.dp2px(18, context);
        TextView text = new TextView(context);
        
        
        text.setTag(textFlag);
        
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        text.setTextSize(12);
        text.setPadding(left_txtpadding, top_txtpadding, right_txtpadding, bottom_txtpadding);
        text.setText(dm.getOpinionName());
        text.setLayoutParams(lp);

        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	// Scans every entry; the one whose flag equals the clicked view's tag supplies the
            	// row position and audit model. Only the audit id passes through nullToEmpty,
            	// while opinion name and type are copied as they are.
            	for(int i=0;i<menuKeyIdList.size();i++){
            		Map<String,Object> menuItemMap = menuKeyIdList.get(i);
            		String textFlag = (String) menuItemMap.get("textFlag");
            		int position = (int) menuItemMap.get("position");
            		DbBatchTaskStepAuditModel auditModel = (DbBatchTaskStepAuditModel) menuItemMap.get("auditModel");
            		if(textFlag.equals(view.getTag().toString())){
            			dataList.get(position).setSelectAuditId(StringUtil.nullToEmpty(auditModel.getAuditId()));
            			dataList.get(position).setSelectAuditOpinionName(auditModel.getOpinionName());
            			dataList.get(position).setSelectAuditType(auditModel.getAuditType());

        				// The refresh redraws the row with its new opinion label.
        				adapter.notifyDataSetChanged();
        				popWindow.dismiss();
            		}
            	}
            }
        });
        return text;
    }

    /**
     * Makes a 1dp divider in color5, setting the given params to fill the parent's width.
     */
    private View getMenuLineView(ViewGroup.LayoutParams lp) {
        View line = new View(context);
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = PxAndDpUtil.dp2px(1, context);
        line.setBackgroundColor(context.getResources().getColor(R.color.color5));
        line.setLayoutParams(lp);
        return line;
    }
}
