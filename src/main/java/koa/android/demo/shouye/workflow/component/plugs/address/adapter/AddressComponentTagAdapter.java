/*
 * Draws chosen users as tags in a flow layout from the com.zhy flowlayout library. Tapping a tag
 * passes its position to executeTagClick. Long-pressing a tag marks it as the one that shows its
 * delete icon and redraws every tag. Tapping that icon clears the mark and passes the user to
 * executeDelTag. The mark holds one position, so at most one tag shows its delete icon at a time,
 * and tags whose model is selected get a different background.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;
import koa.android.demo.shouye.workflow.component.plugs.address.util.AddressUserUtil;

/**
 * name：人员控件标签内容
 */

public class AddressComponentTagAdapter extends TagAdapter<AddressUserModel> {
    /**
     * Position of the tag that shows its delete icon, or -1 when no tag shows it.
     */
    private int currentDelTagPositon = -1;
    private AddressComponentTagCallBack tagCallBack;
    List<AddressUserModel> dataList;
    LayoutInflater inflater;
    private Context context;

    public AddressComponentTagAdapter(Context context, List<AddressUserModel> dataList, AddressComponentTagCallBack tagCallBack) {
        super(dataList);
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tagCallBack = tagCallBack;
    }


    /**
     * Stores the list and calls the library's notifyDataChanged, which makes the flow layout
     * rebuild each tag through getView.
     */
    public void onDateChange(List<AddressUserModel> dataList) {
        this.dataList = dataList;
        this.notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, final int position, final AddressUserModel addressUserModel) {
        // A fresh view is inflated for every tag on every rebuild; no views are reused.
        View tv = inflater.inflate(R.layout.workflow_form_component_address_tag_item, null);
        TextView workflow_form_component_address_tag_item_text = tv.findViewById(R.id.workflow_form_component_address_tag_item_text);
        ImageView workflow_form_component_address_tag_item_del = tv.findViewById(R.id.workflow_form_component_address_tag_item_del);

        workflow_form_component_address_tag_item_text.setText(AddressUserUtil.getForamtUserName(addressUserModel.getId()));
        // Example: after a long press on position 2, only the tag at 2 gets a visible delete icon
        // on the rebuild, and every other tag hides it.
        if (currentDelTagPositon == position) {
            workflow_form_component_address_tag_item_del.setVisibility(View.VISIBLE);
        }else{
            workflow_form_component_address_tag_item_del.setVisibility(View.GONE);
        }
        if (addressUserModel.isSelected()) {
            workflow_form_component_address_tag_item_text.setBackgroundResource(R.drawable.workflow_form_component_address_selected);
        }else{
            workflow_form_component_address_tag_item_text.setBackgroundResource(R.drawable.tlx_tag_style);
        }
        workflow_form_component_address_tag_item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tagCallBack is called without a null check, so the constructor must receive a
                // non-null callback.
                tagCallBack.executeTagClick(position);
            }
        });

        // 长按标签时显示删除按钮
        workflow_form_component_address_tag_item_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Records this tag, then redraws through onDateChange with the current list so
                // that icon visibility is worked out again for every tag.
                currentDelTagPositon = position;
                onDateChange(dataList);
                // Returning false leaves the long press unconsumed, so Android also delivers a
                // click on release, and executeTagClick runs as well.
                return false;
            }
        });


        workflow_form_component_address_tag_item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the callback runs, so no tag shows the icon on the next redraw.
                // This handler does not redraw by itself.
                currentDelTagPositon = -1;
                tagCallBack.executeDelTag(addressUserModel);
            }
        });
        return tv;
    }

    public interface AddressComponentTagCallBack {
        void executeTagClick(int position);

        void executeDelTag(AddressUserModel addressUserModel);
    }
}
