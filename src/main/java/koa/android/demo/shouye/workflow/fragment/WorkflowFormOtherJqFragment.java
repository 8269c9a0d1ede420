/*
 * Collects a set of users and a note for the receiverJq action and passes them to the host
 * activity. The selectUsers TextView is the only store of the selection: it holds the chosen ids
 * joined by spaces, it preselects users when the picker reopens, and it is read back when the
 * button is pressed. The host activity must implement WorkFlowSendCallBack because initData casts
 * it, and that cast must have happened before the button is used.
 */
package koa.android.demo.shouye.workflow.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseFragment;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.activity.callback.WorkFlowSendCallBack;
import koa.android.demo.shouye.workflow.component.plugs.address.build.AddressComponentBuilder;
import koa.android.demo.shouye.workflow.component.plugs.address.callback.AddressComponentCallBack;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;
import koa.android.demo.shouye.workflow.component.plugs.address.util.AddressUserUtil;

public class WorkflowFormOtherJqFragment extends BaseFragment {

    /**
     * 加签
     */
    private LinearLayout workflow_form_other_jq_selectUserAddress;
    private TextView workflow_form_other_jq_selectUsers;
    private EditText workflow_form_other_jq_option;
    private Button workflow_form_other_jq_btn;


    /**
     * Null until initData casts the activity, and the submit handler dereferences it without a
     * check.
     */
    private WorkFlowSendCallBack sendMessageInterface;

    @Override
    public int initLayout() {
        return R.layout.workflow_form_other_jq_fragment;
    }

    @Override
    public void initView(View view) {
        workflow_form_other_jq_selectUserAddress = (LinearLayout) view.findViewById(R.id.workflow_form_other_jq_selectUserAddress);
        workflow_form_other_jq_selectUsers = (TextView) view.findViewById(R.id.workflow_form_other_jq_selectUsers);
        workflow_form_other_jq_option = (EditText) view.findViewById(R.id.workflow_form_other_jq_option);
        workflow_form_other_jq_btn = (Button) view.findViewById(R.id.workflow_form_other_jq_btn);

        workflow_form_other_jq_selectUserAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the current label back into models, so reopening the picker keeps earlier
                // choices selected.
                List<AddressUserModel> list = AddressUserUtil.strToList(StringUtil.nullToEmpty(workflow_form_other_jq_selectUsers.getText()).trim());
                new AddressComponentBuilder.Builder(getActivity())
                        .setDefaultSelectedUserList(list)
                        .setTestCallBack(new AddressComponentCallBack() {
                            @Override
                            public void selected(List<AddressUserModel> selectList) {
                                // The picker result replaces the label wholesale. Ids are
                                // separated by one space with no trailing space, e.g. a and b
                                // become "a b". Choosing nobody leaves an empty label.
                                String tmpMans = "";
                                for (AddressUserModel temp : selectList) {
                                    tmpMans += temp.getId() + " ";
                                }
                                workflow_form_other_jq_selectUsers.setText(tmpMans.trim());
                            }
                        })
                        .start();
            }
        });

        workflow_form_other_jq_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id string is trimmed, so whitespace alone fails the check below. The note
                // keeps its surrounding spaces.
                String jqman = StringUtil.nullToEmpty(workflow_form_other_jq_selectUsers.getText()).trim();
                String jqoption = StringUtil.nullToEmpty(workflow_form_other_jq_option.getText().toString());
                if ("".equals(jqman)) {
                    getToast().showText("请选择加签接收人");
                    return;
                }
                // Sends the raw id string. Splitting it into users is left to the receiver.
                sendMessageInterface.receiverJq(jqman, jqoption);
            }
        });

    }

    @Override
    public void initData() {
        sendMessageInterface = (WorkFlowSendCallBack) getActivity();
    }


}
