/*
 * Plain data holder for one column header of reference data. Each field is set and read only
 * through its own getter and setter pair. There are no checks and no defaults beyond Java's: null
 * strings, zero ints and false flags.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @功能 引用下表头model
 */
public class WorkflowFormComponentRefrenceDataHeadersModel {
    /**
     * Static hook field for the Robust patch library; no method in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key_;//key 作为标识
    private String main_;
    private String title_;//名称
    private int width_;//宽度
    private boolean filter_;//是否高级
    private String target_field_;//字段名称

    private boolean visitable_;//是否显示
    /**
     * No code here sorts or validates this value, so any ordering by it is left to callers.
     */
    private int index_;//排序

    public String getKey_() {
        return key_;
    }

    public void setKey_(String key_) {
        this.key_ = key_;
    }


    public String getMain_() {
        return main_;
    }

    public void setMain_(String main_) {
        this.main_ = main_;
    }

    public String getTitle_() {
        return title_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public int getWidth_() {
        return width_;
    }

    public void setWidth_(int width_) {
        this.width_ = width_;
    }

    public boolean isFilter_() {
        return filter_;
    }

    public void setFilter_(boolean filter_) {
        this.filter_ = filter_;
    }

    public String getTarget_field_() {
        return target_field_;
    }

    public void setTarget_field_(String target_field_) {
        this.target_field_ = target_field_;
    }

    public boolean isVisitable_() {
        return visitable_;
    }

    public void setVisitable_(boolean visitable_) {
        this.visitable_ = visitable_;
    }

    public int getIndex_() {
        return index_;
    }

    public void setIndex_(int index_) {
        this.index_ = index_;
    }
}
