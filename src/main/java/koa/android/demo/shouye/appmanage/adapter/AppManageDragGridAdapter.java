/*
 * Feeds one group of app entries into a draggable grid, drawing each entry's icon and title and
 * showing a delete or add badge that depends on the edit and drag flags. Its list is whatever the
 * group model's getData() returned, given through the constructor or onDateChange; drag moves and
 * drag-mode deletes edit that list. In the non-drag grid the badges instead edit the shared list
 * from AppManageDataUtil.getModifyData(), capped at nine entries. After a badge click the adapter
 * only calls the registered CustomDragGridInterface.dataChange with its current flags, leaving the
 * redraw to that callback. Most methods first offer the call to PatchProxy and return early when
 * it takes it.
 */
package koa.android.demo.shouye.appmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huxq17.handygridview.listener.OnItemMovedListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.ToastMake;
import koa.android.demo.common.util.ResourceUtil;
import koa.android.demo.shouye.appmanage.model.AppManageDataModel;
import koa.android.demo.shouye.appmanage.model.AppManageModel;
import koa.android.demo.shouye.appmanage.ui.AppManageDragGrid;
import koa.android.demo.shouye.appmanage.util.AppManageDataUtil;

public class AppManageDragGridAdapter extends BaseAdapter implements OnItemMovedListener {
    /**
     * Static and shared by all instances; it is passed to every PatchProxy check in this class,
     * and nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never null after the constructor or onDateChange, since a null getData() result is replaced
     * by an empty list.
     */
    private List<AppManageModel> dataList = new ArrayList<>();
    LayoutInflater inflater;
    private boolean isModify;       //验证当前状态是否为编辑状态
    private boolean isDrag;         //验证当前item 是否可以移动
    private boolean isShowBtn;      //验证当前item 是否需要按钮
    private Context context;
    /**
     * A null argument is replaced by an empty AppManageDataModel before being stored.
     */
    private AppManageDataModel typeModel;
    /**
     * Optional; while it is null, badge clicks still change the data but nobody is told to redraw.
     */
    private AppManageDragGrid.CustomDragGridInterface customDragGridInterface;

    /**
     * Caches the four child views of one inflated cell so a recycled cell skips the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView v2_shouye_appmanage_grid_item_img;
        TextView v2_shouye_appmanage_grid_item_appName;
        ImageView v2_shouye_appmanage_grid_item_appName_del, v2_shouye_appmanage_grid_item_appName_add;
    }

    /**
     * Substitutes an empty model for null and an empty list for a null data list, so getCount and
     * getView never dereference null.
     */
    public AppManageDragGridAdapter(Context context, AppManageDataModel typeModel, boolean isModify, boolean isDrag, boolean isShowBtn) {
        if (typeModel == null) typeModel = new AppManageDataModel();
        this.context = context;
        this.typeModel = typeModel;
        this.dataList = typeModel.getData();
        this.isModify = isModify;
        this.isDrag = isDrag;
        this.isShowBtn = isShowBtn;
        this.inflater = LayoutInflater.from(context);
        if (this.dataList == null) this.dataList = new ArrayList<AppManageModel>();
    }

    /**
     * Swaps in a new group and new flags with the same null handling as the constructor.
     */
    public void onDateChange(AppManageDataModel typeModel, boolean isModify, boolean isDrag, boolean isShowBtn){
        // When PatchProxy reports a replacement through changeQuickRedirect, the call is forwarded
        // with the flags packed as bytes and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{typeModel, new Byte(isModify ? (byte) 1 : (byte) 0), new Byte(isDrag ? (byte) 1 : (byte) 0), new Byte(isShowBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1527, new Class[]{AppManageDataModel.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{typeModel, new Byte(isModify ? (byte) 1 : (byte) 0), new Byte(isDrag ? (byte) 1 : (byte) 0), new Byte(isShowBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1527, new Class[]{AppManageDataModel.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (typeModel == null) typeModel = new AppManageDataModel();
        this.typeModel = typeModel;
        this.dataList = typeModel.getData();
        this.isModify = isModify;
        this.isDrag = isDrag;
        this.isShowBtn = isShowBtn;
        if (this.dataList == null) this.dataList = new ArrayList<AppManageModel>();
        // Runs after every field is updated, because the rebinding it triggers reads dataList and
        // the flags.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1528, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1528, new Class[0], Integer.TYPE)).intValue();
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1529, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1529, new Class[]{Integer.TYPE}, Object.class);
        }
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are moved or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1530, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1530, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        final ViewHolder holder;
        // Inflating with a null parent means the item root's layout attributes are not applied to
        // a newly created cell.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shouye_appmanage_grid_item, null);
            holder.v2_shouye_appmanage_grid_item_img = (ImageView) convertView.findViewById(R.id.v2_shouye_appmanage_grid_item_img);
            holder.v2_shouye_appmanage_grid_item_appName = (TextView) convertView.findViewById(R.id.v2_shouye_appmanage_grid_item_appName);
            holder.v2_shouye_appmanage_grid_item_appName_del = (ImageView) convertView.findViewById(R.id.v2_shouye_appmanage_grid_item_appName_del);
            holder.v2_shouye_appmanage_grid_item_appName_add = (ImageView) convertView.findViewById(R.id.v2_shouye_appmanage_grid_item_appName_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click listeners below act on the entry bound in this call.
        final AppManageModel appManageModel = dataList.get(position);
        int drawResourceID = ResourceUtil.getDrawResourceID(context, appManageModel.getIcon());
        holder.v2_shouye_appmanage_grid_item_appName.setText(appManageModel.getTitle());
        holder.v2_shouye_appmanage_grid_item_img.setImageResource(drawResourceID);

        // Drag grid in edit mode shows delete on every cell; non-drag grid in edit mode shows
        // delete when isInModify() is true and add otherwise; outside edit mode both are hidden.
        // Both badges are set on every bind because a recycled cell keeps its previous visibility.
        if (isDrag) {
            if (isModify) {
                holder.v2_shouye_appmanage_grid_item_appName_add.setVisibility(View.GONE);
                holder.v2_shouye_appmanage_grid_item_appName_del.setVisibility(View.VISIBLE);
            } else {
                holder.v2_shouye_appmanage_grid_item_appName_add.setVisibility(View.GONE);
                holder.v2_shouye_appmanage_grid_item_appName_del.setVisibility(View.GONE);
            }
        } else {
            if (isModify) {
                if (appManageModel.isInModify()) {
                    holder.v2_shouye_appmanage_grid_item_appName_del.setVisibility(View.VISIBLE);
                    holder.v2_shouye_appmanage_grid_item_appName_add.setVisibility(View.GONE);
                }else {
                    holder.v2_shouye_appmanage_grid_item_appName_del.setVisibility(View.GONE);
                    holder.v2_shouye_appmanage_grid_item_appName_add.setVisibility(View.VISIBLE);
                }
            } else {
                holder.v2_shouye_appmanage_grid_item_appName_add.setVisibility(View.GONE);
                holder.v2_shouye_appmanage_grid_item_appName_del.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind, replacing the one left by the cell's previous
        // item, so it uses this call's position and entry.
        holder.v2_shouye_appmanage_grid_item_appName_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1532, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1532, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Matches by getId() with equals and removes only the first match; breaking right
                // after the removal keeps the for-each loop from stepping on a list it just
                // changed.
                if (!isDrag){
                    for (AppManageModel appManageModel1 : AppManageDataUtil.getModifyData().getData()) {
                        if (appManageModel1.getId().equals(appManageModel.getId())){
                            AppManageDataUtil.getModifyData().getData().remove(appManageModel1);
                            break;
                        }
                    }
                }else {
                    // Removes by the position captured at bind time; no notifyDataSetChanged is
                    // called here, so the grid changes only through dataChange.
                    dataList.remove(position);
                }
                //通知界面更新数据
                if (customDragGridInterface != null) {
                    customDragGridInterface.dataChange(isModify, isDrag, isShowBtn);
                }
            }
        });

        holder.v2_shouye_appmanage_grid_item_appName_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1533, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1533, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Example: with nine entries already in the shared list, a tenth add shows the
                // toast and returns without adding.
                if (AppManageDataUtil.getModifyData().getData().size() >= 9){
                    new ToastMake(context).showText("最多增加9个应用!");
                    return;
                }
                // Appends the bound entry object itself at the end of the shared list.
                AppManageDataUtil.getModifyData().getData().add(appManageModel);
                //通知界面更新数据
                if (customDragGridInterface != null) {
                    customDragGridInterface.dataChange(isModify, isDrag, isShowBtn);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isFixed(int position) {
        // Returns false for every position, so no cell is reported as fixed to the grid.
        return false;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fromPosition), new Integer(toPosition)}, this, changeQuickRedirect, false, 1531, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fromPosition), new Integer(toPosition)}, this, changeQuickRedirect, false, 1531, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Remove then insert keeps the size: moving 0 to 2 in [A,B,C,D] takes A out to give
        // [B,C,D] and inserts it at index 2, giving [B,C,A,D].
        AppManageModel posObj = dataList.get(fromPosition);
        dataList.remove(fromPosition);
        dataList.add(toPosition, posObj);
    }

    /**
     * Needs to be set before badge clicks for them to reach the parent; AppManageListAdapter sets
     * it on every row bind.
     */
    public void setCustomDragGridInterface(AppManageDragGrid.CustomDragGridInterface customDragGridInterface) {
        this.customDragGridInterface = customDragGridInterface;
    }
}
