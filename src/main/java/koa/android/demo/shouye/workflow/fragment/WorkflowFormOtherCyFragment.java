/*
 * Lets the user pick recipients through the address component and then sends them with an optional
 * note to the host activity through receiverCy. The chosen users exist only as space-separated ids
 * in the selectUsers TextView. That text seeds the picker each time it opens and is read back on
 * submit. initData casts the activity to WorkFlowSendCallBack, so the host must implement that
 * interface, and the submit listener depends on initData having run.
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

public class WorkflowFormOtherCyFragment extends BaseFragment {
    private TextView workflow_form_other_cy_selectUsers;
    private LinearLayout workflow_form_other_cy_selectUserAddress;
    private Button workflow_form_other_cy_btn;
    private EditText workflow_form_other_cy_option;


    /**
     * Set from the host activity in initData and null before that, so a submit click before
     * initData would throw NullPointerException.
     */
    private WorkFlowSendCallBack sendMessageInterface;

    @Override
    public int initLayout() {
        return R.layout.workflow_form_other_cy_fragment;
    }

    @Override
    public void initView(View view) {
        workflow_form_other_cy_selectUserAddress = (LinearLayout) view.findViewById(R.id.workflow_form_other_cy_selectUserAddress);
        workflow_form_other_cy_selectUsers = (TextView) view.findViewById(R.id.workflow_form_other_cy_selectUsers);
        workflow_form_other_cy_btn = (Button) view.findViewById(R.id.workflow_form_other_cy_btn);
        workflow_form_other_cy_option = (EditText) view.findViewById(R.id.workflow_form_other_cy_option);


        workflow_form_other_cy_selectUserAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds a user list from the displayed text so the picker opens with the users
                // already shown preselected.
                List<AddressUserModel> list = AddressUserUtil.strToList(StringUtil.nullToEmpty(workflow_form_other_cy_selectUsers.getText()).trim());

                new AddressComponentBuilder.Builder(getActivity())
                        .setDefaultSelectedUserList(list)
                        .setTestCallBack(new AddressComponentCallBack() {
                            @Override
                            public void selected(List<AddressUserModel> selectList) {
                                // Joins the selected ids with single spaces, e.g. ids u1 and u2
                                // give "u1 u2 ", which trim turns into "u1 u2". An empty selection
                                // clears the label.
                                String tmpMans = "";
                                for (AddressUserModel temp : selectList) {
                                    tmpMans += temp.getId() + " ";
                                }
                                workflow_form_other_cy_selectUsers.setText(tmpMans.trim());
                            }
                        })
                        .start();
            }
        });

        workflow_form_other_cy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming the recipients means a label holding only spaces counts as no
                // selection. The note is not trimmed and may be empty.
                String cyman = StringUtil.nullToEmpty(workflow_form_other_cy_selectUsers.getText()).trim();
                String option = StringUtil.nullToEmpty(workflow_form_other_cy_option.getText().toString());

                // Recipients are required here, but the note is not checked.
                if ("".equals(cyman)) {
                    getToast().showText("请选择传阅接收人");
                    return;
                }

                // Recipients are passed as the space-separated id string, not as a list of models.
                sendMessageInterface.receiverCy(cyman, option);
            }
        });
    }
    @Override
    public void initData() {
        sendMessageInterface = (WorkFlowSendCallBack) getActivity();
    }




}
