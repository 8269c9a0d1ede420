/*
 * Renders a list of strings as tags in a FlowLayout, each with a text label and a delete icon.
 * Tapping a tag asks the TlxInterface to query users for that text. Long-pressing marks the tag
 * and redraws the flow so that only its delete icon shows, and tapping that icon asks the
 * interface to delete the tag. setTlxInterface must be called before any tag is tapped, since the
 * listeners call the interface with no null check.
 */
package koa.android.demo.shouye.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.shouye.apply.ext.TlxInterface;

public class TxlTagAdapter extends TagAdapter<String> {
    private Context context;
    List<String> dataList;
    LayoutInflater inflater;
    private TlxInterface tlxInterface;

    public TxlTagAdapter(Context context, List<String> dataList) {
        super(dataList);
        this.dataList  = dataList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void onDateChange(List<String> dataList) {
        this.dataList = dataList;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the flow shows no tags.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Position whose delete icon is shown; -1 matches no position, so all icons start hidden.
     */
    private int currentDelTagPositon = -1;


    @Override
    public View getView(FlowLayout parent, int position, String tagText) {
        // A new view is inflated for every tag on every redraw; nothing is recycled.
        View view = inflater.inflate(R.layout.shouye_app_txl_tag_item,null);
        final TextView shouye_app_txl_tag_item_text = (TextView) view.findViewById(R.id.shouye_app_txl_tag_item_text);
        final ImageView shouye_app_txl_tag_item_del = (ImageView) view.findViewById(R.id.shouye_app_txl_tag_item_del);
        shouye_app_txl_tag_item_text.setText(tagText);

        if(currentDelTagPositon == position){
            shouye_app_txl_tag_item_del.setVisibility(View.VISIBLE);
        }else{
            shouye_app_txl_tag_item_del.setVisibility(View.GONE);
        }

        shouye_app_txl_tag_item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tlxInterface.executeQueryUser(tagText);
            }
        });
        shouye_app_txl_tag_item_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Storing the position and then calling onDateChange rebuilds all tags, so the
                // icon moves from any earlier tag to this one; returning false leaves the long
                // press unconsumed.
                currentDelTagPositon = position;
                onDateChange(dataList) ;
                return false;
            }
        });
        shouye_app_txl_tag_item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tlxInterface.executeDelTag(tagText);
            }
        });
        return view;
    }

    public void setTlxInterface(TlxInterface tlxInterface){
        this.tlxInterface = tlxInterface;
    }

}
