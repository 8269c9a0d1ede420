/*
 * Shows a workflow form's "other" attachments as a list: each row shows the file name and, when
 * deletion is enabled, a delete area. Tapping a name shows the page's loading view, downloads the
 * file by its id using the login tokens, opens it from external storage and hides the loading
 * view. A download failure hides the loading view and shows a toast instead. Tapping delete hands
 * the row position to the listener, which owns the actual removal.
 */
package koa.android.demo.shouye.workflow.component.build.adapter;

import android.os.Environment;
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
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.workflow.component.build.listener.WorkflowFormComponentFileListener;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentFileModel;
import koa.android.demo.shouye.workflow.component.build.util.FileComponentOpenFileUtil;
import koa.android.demo.shouye.workflow.component.util.FileDownloadUtil;

/**
 * 其他附件适配器
 *
 */
public class WorkflowFormComponentFileOtherAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount, getItem and getView, so it must not be null and must match what
	 * the list shows before any redraw.
	 */
	List<WorkflowFormComponentFileModel> dataList;
	// 声明一个视图解析器
	LayoutInflater inflater;
	private BaseActivity activity;
	
	/**
	 * Fixed at construction; true shows the delete area on every row, false hides it on every row.
	 */
	private Boolean isDel;

	/**
	 * Receives delete taps; the adapter itself never removes items from dataList.
	 */
	WorkflowFormComponentFileListener workflowFormComponentFileListener;
	
	public WorkflowFormComponentFileOtherAdapter(BaseActivity activity, List<WorkflowFormComponentFileModel> dataList, boolean isDel,
												 WorkflowFormComponentFileListener workflowFormComponentFileListener) {
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.isDel = isDel;
		this.workflowFormComponentFileListener = workflowFormComponentFileListener;
	}
	
	/**
	 * Swaps in a new list reference and redraws; call it rather than assigning the field directly,
	 * or the list view keeps showing stale rows.
	 */
	public void onDateChange(ArrayList<WorkflowFormComponentFileModel> list)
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses convertView when given and caches its child views in the tag, so rows are
		// inflated only once.
		View view = convertView;
		WorkflowFormComponentFileOtherAdapter.ViewHolder holder = null;
		if (null == view) {
			// 实例化行视图
			holder = new WorkflowFormComponentFileOtherAdapter.ViewHolder();
			view = inflater.inflate(R.layout.workflow_form_component_file_other_list_item, null);
			holder.workflow_form_component_otherfile_list_item_text = view.findViewById(R.id.workflow_form_component_otherfile_list_item_text);
			holder.workflow_form_component_otherfile_list_item_del_lr = view.findViewById(R.id.workflow_form_component_otherfile_list_item_del_lr);
			holder.workflow_form_component_otherfile_list_item_del = view.findViewById(R.id.workflow_form_component_otherfile_list_item_del);

			view.setTag(holder);
		} else {
			// 获取界面中引用的视图对象
			holder = (WorkflowFormComponentFileOtherAdapter.ViewHolder) view.getTag();
		}

		final WorkflowFormComponentFileModel workflowFormComponentFileModel = dataList.get(position);

		// Visibility is set on every bind, because a recycled row keeps whatever state its
		// previous item left.
		if(isDel)
		{
			holder.workflow_form_component_otherfile_list_item_del_lr.setVisibility(View.VISIBLE);
		}else{
			holder.workflow_form_component_otherfile_list_item_del_lr.setVisibility(View.GONE);
		}

		holder.workflow_form_component_otherfile_list_item_text.setText(workflowFormComponentFileModel.getName());
		// A new listener is attached on each bind so a recycled row downloads its current item,
		// not the one it first showed.
		holder.workflow_form_component_otherfile_list_item_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The loading view is the form's or the sub-form's own (both layouts have it).
				final LinearLayout loadingLr = (LinearLayout) activity.findViewById(R.id.loading_lr);
				LoadingUtil.showLoding(loadingLr, "正在下载...");

				// The URL carries both login tokens plus the file id, so both tokens must be
				// cached before a tap.
				String url = HttpUrlNoa.getDownFile(LoginCacheUtil.getToken(activity), LoginCacheUtil.getKcpToken(activity), workflowFormComponentFileModel.getId());
				// The extension is the text after the last dot, e.g. "report.pdf" gives "pdf";
				// with no dot, lastIndexOf is -1 and the whole name becomes the extension.
				String suffile = workflowFormComponentFileModel.getName().substring(workflowFormComponentFileModel.getName().lastIndexOf(".") + 1);
				// The file is saved under its id, not its display name, e.g. id 42 with
				// "report.pdf" becomes "42.pdf".
				final String fileName = workflowFormComponentFileModel.getId() + "." + suffile;
				FileDownloadUtil.get().download(activity, url, "koa", fileName, new FileDownloadUtil.OnDownloadListener() {
					@Override
					public void onDownloadSuccess() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// This path must match where the download saved the file, so the
								// folder name here has to stay equal to the "koa" argument passed
								// to download.
								String path = Environment.getExternalStorageDirectory().getPath() + "/koa/" + fileName;

								FileComponentOpenFileUtil.openFile(activity, path);
								LoadingUtil.cancelLoading(loadingLr);
							}
						});
					}

					@Override
					public void onDownloading(int progress) {

					}

					@Override
					public void onDownloadFailed() {
						// Views and the toast are touched inside runOnUiThread, so it works
						// whichever thread reports the failure.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LoadingUtil.cancelLoading(loadingLr);
								activity.getToast().showText("文件下载失败");
							}
						});
					}
				});
			}
		});
		holder.workflow_form_component_otherfile_list_item_del_lr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the position captured at bind time; the listener has to remove the item
				// and refresh this adapter itself.
				workflowFormComponentFileListener.removeFile(position, false);
			}
		});

		// 返回行视图
		return view;
	}

	// 自定义控件集合
	class ViewHolder {
		TextView workflow_form_component_otherfile_list_item_text;
		LinearLayout workflow_form_component_otherfile_list_item_del_lr;
		ImageView workflow_form_component_otherfile_list_item_del;

	}
}
