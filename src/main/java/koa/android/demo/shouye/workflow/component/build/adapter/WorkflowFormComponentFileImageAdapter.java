/*
 * Supplies tiles for an image-attachment grid. Each file model becomes a thumbnail that Glide
 * loads from a download URL built with the login tokens, and when isShowAdd is set, one extra
 * trailing tile acts as the add button. Tapping a thumbnail opens FileComponentImageActivity with
 * the whole list as JSON and the tapped index. The delete area reports removal through the file
 * listener, and the add tile asks the listener to show its dialog. onDateChange swaps the list and
 * redraws.
 */
package koa.android.demo.shouye.workflow.component.build.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.workflow.component.build.listener.WorkflowFormComponentFileListener;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentFileModel;
import koa.android.demo.shouye.workflow.component.plugs.imageview.FileComponentImageActivity;

public class WorkflowFormComponentFileImageAdapter extends BaseAdapter {

    /**
     * When true, the grid has one more position than there are files, and that position is the add
     * tile.
     */
    private boolean isShowAdd;
    /**
     * Controls whether file tiles show their delete area.
     */
    private boolean isDel;
    LayoutInflater inflater;
    List<WorkflowFormComponentFileModel> dataList;
    private BaseActivity activity;
    private WorkflowFormComponentFileListener workflowFormComponentFileListener;

    public WorkflowFormComponentFileImageAdapter(BaseActivity activity,
                                                 List<WorkflowFormComponentFileModel> dataList,
                                                 boolean isShowAdd,
                                                 boolean isDel,
                                                 WorkflowFormComponentFileListener workflowFormComponentFileListener) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.isShowAdd = isShowAdd;
        this.isDel = isDel;
        this.workflowFormComponentFileListener = workflowFormComponentFileListener;
    }

    public void onDateChange(List<WorkflowFormComponentFileModel> tbHubOrderModels) {
        this.dataList = tbHubOrderModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 files with isShowAdd gives 4 positions, with the add tile at index 3.
        if (isShowAdd) {
            return dataList.size() + 1;
        } else {
            return dataList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the incoming view is never reused, so each bind
        // sets all state from scratch.
        view = inflater.inflate(R.layout.workflow_form_component_file_image_list_item, null);
        ImageView workflow_form_component_imagefile_list_item_image = (ImageView) view.findViewById(R.id.workflow_form_component_imagefile_list_item_image);
        LinearLayout workflow_form_component_imagefile_list_item_del_lr = (LinearLayout) view.findViewById(R.id.workflow_form_component_imagefile_list_item_del_lr);

        // The add tile is the position equal to the list size, just past the last file.
        if (isShowAdd && dataList.size() == position) {
            workflow_form_component_imagefile_list_item_image.setImageResource(R.drawable.file_add);
            workflow_form_component_imagefile_list_item_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            workflow_form_component_imagefile_list_item_del_lr.setVisibility(View.GONE);
            workflow_form_component_imagefile_list_item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener may be null here, in which case the add tile does nothing.
                    if (workflowFormComponentFileListener != null) {
                        workflowFormComponentFileListener.showDialog();
                    }
                }
            });
        } else {
            WorkflowFormComponentFileModel model = dataList.get(position);

            workflow_form_component_imagefile_list_item_del_lr.setVisibility(View.VISIBLE);
            workflow_form_component_imagefile_list_item_image.setScaleType(ImageView.ScaleType.CENTER);

            // The delete area's final visibility follows isDel.
            if (isDel) {
                workflow_form_component_imagefile_list_item_del_lr.setVisibility(View.VISIBLE);
            } else {
                workflow_form_component_imagefile_list_item_del_lr.setVisibility(View.GONE);
            }

            //加载图片
            String imgUrl = HttpUrlNoa.getDownFile(LoginCacheUtil.getToken(activity), LoginCacheUtil.getKcpToken(activity), model.getId());
            // The placeholder shows until the download finishes; the shared cache options from
            // GlideCache are applied on top.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.file_loading);
            Glide.with(activity).load(imgUrl).apply(options).apply(GlideCache.getCacheOpton()).into(workflow_form_component_imagefile_list_item_image);

            workflow_form_component_imagefile_list_item_del_lr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the tile's own position, captured when this view was bound.
                    workflowFormComponentFileListener.removeFile(position, true);
                }
            });

            workflow_form_component_imagefile_list_item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(activity, FileComponentImageActivity.class);
                    // The viewer receives every file, serialized with fastjson, plus the index of
                    // the tapped one.
                    it.putExtra("dataJson", JSONObject.toJSONString(dataList));
                    it.putExtra("currentPosition", position);
                    activity.startActivity(it);

                }
            });

        }

        return view;
    }


}
