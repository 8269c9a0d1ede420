/*
 * Shows one titled group of apps in a HandyGridView, with a text button that toggles an edit
 * state. The caller passes the group and three flags to changeData. changeData stores them, sets
 * the grid's long-click and drag mode, labels the button and forwards everything to the adapter. A
 * button click flips the edit flag, tells the registered listener, then reapplies the state
 * through changeData. A tap on an item reports its model only while not editing, and the same
 * listener is shared with the adapter.
 */
package koa.android.demo.shouye.appmanage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huxq17.handygridview.HandyGridView;

import koa.android.demo.R;
import koa.android.demo.shouye.appmanage.adapter.AppManageDragGridAdapter;
import koa.android.demo.shouye.appmanage.model.AppManageDataModel;
import koa.android.demo.shouye.appmanage.model.AppManageModel;

public class AppManageDragGrid extends LinearLayout{
    private HandyGridView v2_custom_ui_dragGrid_gridView;
    private TextView v2_custom_ui_dragGrid_btn;
    private TextView v2_custom_ui_dragGrid_title;

    /**
     * State stays all false until changeData runs. isModify is the edit state the button toggles,
     * isShowBtn helps pick the grid mode, and isDrag is only stored and forwarded to the adapter.
     */
    private boolean isModify,isDrag,isShowBtn;
    /**
     * The group shown by the grid stays null until changeData runs, so the button and item clicks
     * need changeData to have been called first with a non-null group.
     */
    private AppManageDataModel typeModel=null;
    private AppManageDragGridAdapter adapter;
    private CustomDragGridInterface customDragGridInterface;
    public AppManageDragGrid(Context context) {
        this(context,null);
    }

    public AppManageDragGrid(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AppManageDragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout, so initUi can find them through the returned view.
        View view= View.inflate(context,R.layout.shouye_appmanage_ui_drag_grid,this);
        initUi(context,view,attrs);
    }

    // Let the grid take its full height so it can sit inside a scrolling parent
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30-bit size field of a
        // MeasureSpec; with AT_MOST the children may take any height up to that instead of the
        // parent's limit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST));
    }

    private void initUi(Context context,View view,AttributeSet attrs){
        v2_custom_ui_dragGrid_gridView= view.findViewById(R.id.v2_custom_ui_dragGrid_gridView);
        v2_custom_ui_dragGrid_btn=view.findViewById(R.id.v2_custom_ui_dragGrid_btn);
        v2_custom_ui_dragGrid_title=view.findViewById(R.id.v2_custom_ui_dragGrid_title);

        // The adapter starts with no data and every flag false; changeData later hands it the real
        // group and flags through onDateChange.
        adapter=new AppManageDragGridAdapter(context,null,false,false,false);
        v2_custom_ui_dragGrid_gridView.setAdapter(adapter);

        configDragGrid();

        v2_custom_ui_dragGrid_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The new state goes to the listener before changeData redraws, so the
                    // callback sees the flipped value while the view still shows the old one.
                    isModify=!isModify;
                    if(customDragGridInterface!=null){
                        customDragGridInterface.btnClickBack(typeModel,isModify);
                    }
                    // Reapplies the stored group and flags so the button label, grid mode and
                    // adapter all follow the flipped edit state.
                    changeData(typeModel,isModify,isDrag,isShowBtn);

            }
        });

        // isModify is always false while the constructor runs, so this branch installs the
        // listener; the edit state is instead checked inside onItemClick on each tap.
        if(!isModify) {
            v2_custom_ui_dragGrid_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (!isModify && customDragGridInterface != null) {
                        // position indexes straight into the group's data list, so the third cell
                        // returns getData().get(2).
                        customDragGridInterface.onItemClick(typeModel.getData().get(position));

                    }
                }
            });
        }else{
            v2_custom_ui_dragGrid_gridView.setOnItemClickListener(null);
        }


    }

    public void changeData(AppManageDataModel typeModel,boolean isModify,boolean isDrag, boolean isShowBtn){
        this.typeModel=typeModel;
        this.isModify=isModify;
        this.isDrag=isDrag;
        this.isShowBtn=isShowBtn;

        // Long-press dragging is enabled only when isShowBtn and isModify are both true, through
        // TOUCH mode. Every other combination turns long clicks off and sets NONE, and the button
        // is hidden in both branches.
        if(isShowBtn){
            v2_custom_ui_dragGrid_btn.setVisibility(GONE);
            if(isModify){
                v2_custom_ui_dragGrid_gridView.setLongClickable(true);
                setMode(HandyGridView.MODE.TOUCH);
            }else{
                v2_custom_ui_dragGrid_gridView.setLongClickable(false);
                setMode(HandyGridView.MODE.NONE);
            }
        }else{
            v2_custom_ui_dragGrid_btn.setVisibility(GONE);
            v2_custom_ui_dragGrid_gridView.setLongClickable(false);
            setMode(HandyGridView.MODE.NONE);
        }

        // The button reads 完成 while editing and 编辑 otherwise, recomputed on every call.
        if(isModify){
            v2_custom_ui_dragGrid_btn.setText("完成");
        }else{
            v2_custom_ui_dragGrid_btn.setText("编辑");
        }

        // typeModel must not be null here, since its title is read directly.
        v2_custom_ui_dragGrid_title.setText(typeModel.getTitle());

        adapter.onDateChange(typeModel,isModify,isDrag,isShowBtn);

    }

    private void configDragGrid() {

        // This listener acts only while the grid is in LONG_PRESS mode, which configDragGrid sets
        // at start; the first long press then moves the grid to TOUCH and consumes the event.
        v2_custom_ui_dragGrid_gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When isTouchMode() or isNoneMode() is true, the mode is left unchanged and false is returned, so
                // the long press is not consumed.
                if (v2_custom_ui_dragGrid_gridView.isTouchMode()
                        || v2_custom_ui_dragGrid_gridView.isNoneMode()) {
                    return false;
                } else {

                    setMode(HandyGridView.MODE.TOUCH);
                    return true;
                }
            }
        });
        // This is the starting mode, and it lasts until changeData picks TOUCH or NONE.
        setMode(HandyGridView.MODE.LONG_PRESS);
        v2_custom_ui_dragGrid_gridView.setAutoOptimize(false);
        v2_custom_ui_dragGrid_gridView.setScrollSpeed(750);
    }

    private void setMode(HandyGridView.MODE mode){
        v2_custom_ui_dragGrid_gridView.setMode(mode);
    }

    public interface CustomDragGridInterface{
        void onItemClick(AppManageModel typeModel);
        void dataChange(boolean isModify,boolean isDrag, boolean isShowBtn);
        void  btnClickBack(AppManageDataModel typeModel,boolean isModiy);
    }

    /**
     * The same listener is handed to the adapter, so this view and the adapter report to one
     * receiver; setting it again replaces it in both.
     */
    public void setCustomDragGridInterface(CustomDragGridInterface customDragGridInterface){
        this.customDragGridInterface=customDragGridInterface;
        adapter.setCustomDragGridInterface(customDragGridInterface);
    }

    /**
     * Exposes the edit button so callers can change it directly; changeData still overwrites its
     * text and visibility on each call.
     */
    public TextView getDragGridManagebtn(){
        return v2_custom_ui_dragGrid_btn;
    }
}
