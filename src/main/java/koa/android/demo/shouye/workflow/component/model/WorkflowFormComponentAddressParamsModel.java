/*
 * Plain bean holding an address text and a selection limit for an address component; unset, the
 * count is 0 and the text is null.
 */
package koa.android.demo.shouye.workflow.component.model;

public class WorkflowFormComponentAddressParamsModel {
    private String addressText;
    private int selectedMaxCount;


    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public int getSelectedMaxCount() {
        return selectedMaxCount;
    }

    public void setSelectedMaxCount(int selectedMaxCount) {
        this.selectedMaxCount = selectedMaxCount;
    }
}
