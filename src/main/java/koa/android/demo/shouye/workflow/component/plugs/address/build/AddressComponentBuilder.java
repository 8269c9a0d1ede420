/*
 * Configures and launches the address picker. Builder collects a callback, preselected users and a
 * maximum count. start() then swaps a UI-less AddressComponentFragment into the host activity and
 * hands it those values, which the fragment forwards to the picker activity. The user's selection
 * comes back through the callback.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.build;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import koa.android.demo.shouye.workflow.component.plugs.address.callback.AddressComponentCallBack;
import koa.android.demo.shouye.workflow.component.plugs.address.fragment.AddressComponentFragment;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;

public class AddressComponentBuilder {

    private Builder mBuilder;

    public AddressComponentBuilder(Builder builder){
        this.mBuilder = builder;
    }

    public static class Builder {

        private Activity activity;
        private AddressComponentCallBack addressComponentCallBack;
        private List<AddressUserModel> defaultSelectedUserList;
        /**
         * -1 is the value sent to the picker when setSelectedMaxCount is never called.
         */
        private int selectedMaxCount = -1;

        public Builder(Activity activity) {
            this.activity = activity;
            new AddressComponentBuilder(this);
        }

        /**
         * 设置回调
         */
        public Builder setTestCallBack(AddressComponentCallBack testCallBack){
            this.addressComponentCallBack = testCallBack;
            return this;
        }

        /**
         * 默认选中的数据
         */
        public Builder setDefaultSelectedUserList(List<AddressUserModel> defaultSelectedUserList){
            this.defaultSelectedUserList = defaultSelectedUserList;
            return this;
        }

        /**
         * 最多可以选择的数量
         */
        public Builder setSelectedMaxCount(int maxCount){
            this.selectedMaxCount = maxCount;
            return this;
        }

        public void start(){
            // The host must be a FragmentActivity; for a plain Activity this cast throws
            // ClassCastException.
            FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
            AddressComponentFragment addressComponentFragment = new AddressComponentFragment();
            Fragment previousFragment = fragmentManager.findFragmentByTag(AddressComponentFragment.class.getName());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Any fragment left under the same tag by an earlier start is removed in the same
            // transaction, so only one picker fragment stays attached.
            if (previousFragment != null) {
                transaction.remove(previousFragment);
            }
            transaction
                    .add(addressComponentFragment, AddressComponentFragment.class.getName())
                    .commit();
            // Runs the commit at once so the new fragment is attached before its start() calls
            // startActivityForResult. A committed but still pending fragment has no host yet.
            fragmentManager.executePendingTransactions();
            addressComponentFragment.start(addressComponentCallBack, defaultSelectedUserList, selectedMaxCount);
        }

    }
}
