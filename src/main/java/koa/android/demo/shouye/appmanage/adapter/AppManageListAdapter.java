/*
 * Backs a list in which each row holds one AppManageDragGrid that shows one AppManageDataModel
 * group. getView hands the row's group and the adapter's three flags to that grid through
 * changeData and passes on the shared CustomDragGridInterface, so badge clicks in any row report
 * to the same listener. The list and flags are replaced together through onDateChange, which
 * triggers a rebind of the rows. Most methods first offer the call to PatchProxy and return early
 * when it takes it.
 */
package koa.android.demo.shouye.appmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.appmanage.model.AppManageDataModel;
import koa.android.demo.shouye.appmanage.ui.AppManageDragGrid;

public class AppManageListAdapter extends BaseAdapter{
    /**
     * Static and shared by all instances; it is passed to every PatchProxy check in this class,
     * and nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced as a whole by onDateChange and never null after construction; this adapter reads it
     * but never adds or removes groups.
     */
    private List<AppManageDataModel> dataList = new ArrayList<AppManageDataModel>();
    LayoutInflater inflater;
    private boolean isModify;                //验证当前状态是否为编辑状态
    private boolean isDrag;                  //验证当前item是否可以拖动
    private boolean isShowBtn;               //验证当前item是否显示按钮
    private Context context;
    /**
     * Forwarded to each row's grid on every bind; if it is set after rows exist, it reaches them
     * only when they are next rebound.
     */
    private AppManageDragGrid.CustomDragGridInterface customDragGridInterface;

    /**
     * Caches the row's grid view so a recycled row skips findViewById.
     */
    class ViewHolder{
        AppManageDragGrid v2_shouye_appmanage_list_item_dragGrid;
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing.
     */
    public AppManageListAdapter(Context context, List<AppManageDataModel> dataList, boolean isModify, boolean isDrag, boolean isShowBtn) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.isModify = isModify;
        this.isDrag = isDrag;
        this.isShowBtn = isShowBtn;

        if (this.dataList == null) this.dataList = new ArrayList<AppManageDataModel>();
    }

    /**
     * Takes the whole group list, not a single group as the grid adapter does; a null list again
     * becomes empty.
     */
    public void onDateChange(List<AppManageDataModel> dataList,boolean isModify, boolean isDrag, boolean isShowBtn){
        // When PatchProxy reports a replacement through changeQuickRedirect, the call is forwarded
        // with the flags packed as bytes and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{dataList, new Byte(isModify ? (byte) 1 : (byte) 0), new Byte(isDrag ? (byte) 1 : (byte) 0), new Byte(isShowBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1534, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList, new Byte(isModify ? (byte) 1 : (byte) 0), new Byte(isDrag ? (byte) 1 : (byte) 0), new Byte(isShowBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1534, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.dataList = dataList;
        this.isModify = isModify;
        this.isDrag = isDrag;
        this.isShowBtn = isShowBtn;
        if (this.dataList == null) this.dataList = new ArrayList<AppManageDataModel>();
        // Runs after the fields are updated so the rebinding it triggers sees the new list and
        // flags.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Integer.TYPE)).intValue();
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1536, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1536, new Class[]{Integer.TYPE}, Object.class);
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1537, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1537, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            // Inflating with a null parent means the row root's layout attributes are not applied
            // to a newly created row.
            convertView = inflater.inflate(R.layout.shouye_appmanage_list_item,null);
            holder.v2_shouye_appmanage_list_item_dragGrid = (AppManageDragGrid)convertView.findViewById(R.id.v2_shouye_appmanage_list_item_dragGrid);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        AppManageDataModel typeModel = dataList.get(position);
        // A recycled row may have shown another group, so changeData runs on every bind to replace
        // the previous group and flags.
        holder.v2_shouye_appmanage_list_item_dragGrid.changeData(typeModel,isModify, isDrag, isShowBtn);
        // Set again on every bind so a recycled row's grid reports to the current listener.
        holder.v2_shouye_appmanage_list_item_dragGrid.setCustomDragGridInterface(customDragGridInterface);

        return convertView;
    }

    public void setCustomDragGridInterface(AppManageDragGrid.CustomDragGridInterface customDragGridInterface) {
        this.customDragGridInterface = customDragGridInterface;
    }
}
