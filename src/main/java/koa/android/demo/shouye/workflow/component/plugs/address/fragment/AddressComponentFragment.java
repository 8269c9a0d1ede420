/*
 * Acts as a UI-less fragment that launches AddressComponentActivity for a result and relays the
 * answer. start() stores the callback and sends the preselected users as JSON and the maximum
 * count as extras. onActivityResult then parses the returned JSON back into AddressUserModel
 * objects for the callback. The fragment has to be attached to an activity before start() runs.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.shouye.workflow.component.plugs.address.activity.AddressComponentActivity;
import koa.android.demo.shouye.workflow.component.plugs.address.callback.AddressComponentCallBack;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;

/**
 * 用于启动Activity
 */
public class AddressComponentFragment extends Fragment {

    private AddressComponentCallBack addressComponentCallBack;

    private int selectedMaxCount;
    private List<AddressUserModel> defaultSelectedUserList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the stored callback across configuration changes such as
        // rotation, so the result can still reach it.
        this.setRetainInstance(true);
    }

    /**
     * @param defaultSelectedUserList 默认选中的人员
     * @param maxCount 最多可以选择的数量
     */
    public void start(AddressComponentCallBack addressComponentCallBack, List<AddressUserModel> defaultSelectedUserList, int maxCount) {
        this.addressComponentCallBack = addressComponentCallBack;
        this.defaultSelectedUserList = defaultSelectedUserList;
        this.selectedMaxCount = maxCount;

        // The null check replaces only the local parameter, so the field keeps null while the
        // extra carries an empty JSON array.
        if(defaultSelectedUserList == null){
            defaultSelectedUserList = new ArrayList<>();
        }

        Intent intent = new Intent(getContext(), AddressComponentActivity.class);
        intent.putExtra("defaultSelectedUserList", JSONObject.toJSONString(defaultSelectedUserList));
        intent.putExtra("selectedMaxCount", maxCount);
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, other request codes or a missing callback are ignored, and the
        // callback is not called in those cases.
        if(Activity.RESULT_OK == resultCode && requestCode == 100 && addressComponentCallBack != null){
            // The picker returns its selection as a JSON array string under the selectedUserList
            // extra.
            String selectedUserListJson = data.getStringExtra("selectedUserList");
            List<AddressUserModel> addressUserModelList = JSONObject.parseArray(selectedUserListJson, AddressUserModel.class);

            addressComponentCallBack.selected(addressUserModelList);
        }
    }
}
