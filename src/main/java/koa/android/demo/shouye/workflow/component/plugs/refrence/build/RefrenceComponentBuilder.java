/*
 * Opens the reference picker from an activity. Builder collects the form values, an optional
 * subtable dicId and a callback. start() then replaces any earlier view-less
 * RefrenceComponentFragment with a new one and hands it those values. The fragment launches the
 * picker activity and later delivers the result to the callback. The activity given to Builder
 * must be a FragmentActivity, since start() casts it to reach the support FragmentManager.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.build;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.Map;

import koa.android.demo.shouye.workflow.component.plugs.refrence.callback.RefrenceComponentCallBack;
import koa.android.demo.shouye.workflow.component.plugs.refrence.fragment.RefrenceComponentFragment;

/**
 * 数据参照构建器
 */
public class RefrenceComponentBuilder {

    private Builder mBuilder;

    public RefrenceComponentBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * 设置表单字段值、子表单参照组件dicId和回调后，通过无界面Fragment打开参照组件
     */
    public static class Builder {
        /**
         * Must be a FragmentActivity at runtime, because start() casts it.
         */
        private Activity activity;//Activity
        private Map<String,Object> formData;//表单字段值
        private RefrenceComponentCallBack refrenceComponentCallBack;//回调函数
        private String subtableRefrenceDicId;//子表单的参照组件dicId(主表单为：null)

        public Builder(Activity activity) {
            this.activity = activity;
            new RefrenceComponentBuilder(this);
        }

        public Builder setFormData(Map<String, Object> formData) {
            this.formData = formData;
            return this;
        }

        public Builder setSubtableRefrenceDicId(String subtableRefrenceDicId) {
            this.subtableRefrenceDicId = subtableRefrenceDicId;
            return this;
        }

        public Builder setCallBack(RefrenceComponentCallBack refrenceComponentCallBack) {
            this.refrenceComponentCallBack = refrenceComponentCallBack;
            return this;
        }

        /**
         * The setters may be called in any order before start. Any that are not called leave null,
         * which is passed to the fragment as it is.
         */
        public void start() {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // Finds the fragment left by an earlier start under the same class-name tag.
            Fragment previous = fragmentManager.findFragmentByTag(RefrenceComponentFragment.class.getName());
            if (previous != null) {
                fragmentManager.beginTransaction().remove(previous).commit();
            }
            RefrenceComponentFragment fragment = new RefrenceComponentFragment();
            // The fragment has no view and is only added under its class name as a tag. Each call
            // to start removes the previous one before adding a new one.
            fragmentManager.beginTransaction().add(fragment, RefrenceComponentFragment.class.getName()).commit();
            // Runs the add at once, so the fragment is attached before fragment.start calls
            // getContext and startActivityForResult, which need an attached fragment.
            fragmentManager.executePendingTransactions();
            fragment.start(refrenceComponentCallBack, formData, subtableRefrenceDicId);
        }
    }
}
