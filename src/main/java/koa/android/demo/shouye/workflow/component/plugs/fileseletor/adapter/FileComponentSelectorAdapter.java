/*
 * Supplies the rows of a file-picker list. A folder row shows its name, a folder icon and a
 * trailing arrow. A plain-file row shows its name, an icon chosen from its suffix, and a
 * size-and-time line. The list arrives only through refreshData, which swaps the reference and
 * asks the attached list view to rebind; until then getCount reports zero. Rows are recycled, and
 * a ViewHolder stored in each row's tag keeps the child views so they are looked up once.
 */
package koa.android.demo.shouye.workflow.component.plugs.fileseletor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.util.FileIconGenerator;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.util.FileUtil;

public class FileComponentSelectorAdapter extends BaseAdapter {
    /**
     * Set only by refreshData and may be null before that. getCount and getItem treat null as an
     * empty list, while getView indexes the list directly.
     */
    private List<File> files;
    private Context context;
    /**
     * Caches a row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ViewHolder {
        TextView workflow_form_component_file_selector_list_item_tv1;
        TextView workflow_form_component_file_selector_list_item_tv2;
        ImageView workflow_form_component_file_selector_list_item_xq_icon;
        TextView workflow_form_component_file_selector_list_item_icon_text;
        ImageView workflow_form_component_file_selector_list_item_xq;
    }

    public FileComponentSelectorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Null list counts as zero rows, so the list view asks for no items.
        if (null==files) {
            return 0;
        }
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        if (null==files) {
            return null;
        }
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is stored as the tag. Otherwise the holder saved at that earlier inflate is
        // reused.
        if (null==convertView) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.workflow_form_component_file_selector_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.workflow_form_component_file_selector_list_item_tv1 = (TextView) convertView
                    .findViewById(R.id.workflow_form_component_file_selector_list_item_text1);
            mViewHolder.workflow_form_component_file_selector_list_item_tv2 = (TextView) convertView
                    .findViewById(R.id.workflow_form_component_file_selector_list_item_text2);
            mViewHolder.workflow_form_component_file_selector_list_item_xq_icon = (ImageView) convertView
                    .findViewById(R.id.workflow_form_component_file_selector_list_item_xq_icon);
            mViewHolder.workflow_form_component_file_selector_list_item_icon_text = (TextView) convertView
                    .findViewById(R.id.workflow_form_component_file_selector_list_item_icon_text);
            mViewHolder.workflow_form_component_file_selector_list_item_xq = (ImageView) convertView
                    .findViewById(R.id.workflow_form_component_file_selector_list_item_xq);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        File file = files.get(position);
        mViewHolder.workflow_form_component_file_selector_list_item_tv1.setText(file.getName());
        // Folders get the static folder icon and the arrow, and hide the size/date line.
        if (file.isDirectory()) {
            // Clearing Glide first cancels any image load still bound to this recycled ImageView.
            // Without it, a load that finishes late would replace the folder icon.
            Glide.with(convertView).clear(mViewHolder.workflow_form_component_file_selector_list_item_xq_icon);
            mViewHolder.workflow_form_component_file_selector_list_item_xq_icon
                    .setImageResource(R.drawable.workflow_form_file_forder);
            mViewHolder.workflow_form_component_file_selector_list_item_tv2.setVisibility(View.GONE);

            mViewHolder.workflow_form_component_file_selector_list_item_xq_icon.setVisibility(View.VISIBLE);
            mViewHolder.workflow_form_component_file_selector_list_item_icon_text.setVisibility(View.GONE);
            mViewHolder.workflow_form_component_file_selector_list_item_xq.setVisibility(View.VISIBLE);
        } else {
            // An empty suffix shows the unknown-file icon, and an image file loads a thumbnail of
            // itself through Glide. Any other suffix shows a coloured text badge in place of the
            // icon.
            String suffixName = FileUtil.getSuffix(file.getName());
            if (TextUtils.isEmpty(suffixName)) {
                mViewHolder.workflow_form_component_file_selector_list_item_xq_icon.setVisibility(View.VISIBLE);
                mViewHolder.workflow_form_component_file_selector_list_item_icon_text.setVisibility(View.GONE);
                // Same reason as the folder branch: a pending thumbnail load from an earlier row
                // must not overwrite the unknown icon.
                Glide.with(convertView).clear(mViewHolder.workflow_form_component_file_selector_list_item_xq_icon);
                mViewHolder.workflow_form_component_file_selector_list_item_xq_icon
                        .setImageResource(R.drawable.workflow_form_file_unknow);
            } else if (FileUtil.isImageFile(file.getName())) {
                mViewHolder.workflow_form_component_file_selector_list_item_xq_icon.setVisibility(View.VISIBLE);
                mViewHolder.workflow_form_component_file_selector_list_item_icon_text.setVisibility(View.GONE);
                Glide.with(convertView)
                        .load(file.getAbsoluteFile())
                        .apply(GlideCache.getCacheOpton())
                        .into(mViewHolder.workflow_form_component_file_selector_list_item_xq_icon);
            } else {
                mViewHolder.workflow_form_component_file_selector_list_item_xq_icon.setVisibility(View.GONE);
                mViewHolder.workflow_form_component_file_selector_list_item_icon_text.setVisibility(View.VISIBLE);
                // The badge colour comes from FileIconGenerator for the suffix. The text keeps at
                // most three characters, so a suffix of docx shows doc and a suffix of 7z stays
                // 7z.
                int color=new FileIconGenerator(context).getColor(suffixName);
                if (suffixName.length()>=3) {
                    mViewHolder.workflow_form_component_file_selector_list_item_icon_text.setText(suffixName.substring(0,3));
                } else {
                    mViewHolder.workflow_form_component_file_selector_list_item_icon_text.setText(suffixName);
                }
                mViewHolder.workflow_form_component_file_selector_list_item_icon_text.setBackgroundColor(color);
            }

            // Each non-folder row shows "<size> | yyyy-MM-dd HH:mm" and hides the arrow.
            // Visibilities are set on every bind because a recycled row still carries the previous
            // file's state.
            mViewHolder.workflow_form_component_file_selector_list_item_tv2.setVisibility(View.VISIBLE);
            String fileSize = FileUtil.formatFileSize(file.length());
            mViewHolder.workflow_form_component_file_selector_list_item_tv2
                    .setText(fileSize+" | "+formatDate(file.lastModified()));
            mViewHolder.workflow_form_component_file_selector_list_item_xq.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Formats milliseconds since the epoch in the default time zone, building a new formatter on
     * each call.
     */
    private String formatDate(long time) {
        Date date=new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * Keeps the given list by reference rather than copying it, then triggers a rebind of the
     * visible rows.
     */
    public void refreshData(List<File> files) {
        this.files=files;
        notifyDataSetChanged();
    }

}
