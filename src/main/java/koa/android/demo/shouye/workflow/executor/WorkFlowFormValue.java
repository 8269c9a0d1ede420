/*
 * Reads and writes the field values of a rendered workflow form. getFormFieldValue walks the
 * engine's field definitions and finds each field's widget by form id, field name and view type.
 * It puts the widget's value into the caller's map under the field name, and appends a message to
 * the caller's error list for each required field left empty. Both collections are filled in
 * place, so the caller creates them and checks errors afterwards. setFieldValue goes the other way
 * for one definition: it pushes a value into the widget for supported types and shows a toast for
 * the others. Both methods dispatch first on the definition's type, field or container, and then
 * on its widget type.
 */
package koa.android.demo.shouye.workflow.executor;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentCheckBoxSelecteValueModel;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentFileModel;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentFileParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentTools;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentNameConst;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataFieldModel;

public class WorkFlowFormValue {
    /**
     * 获取并验证表单数据
     * @param activity 当前
     * @param formGlobalId 表单
     * @param isGetAll 为true时跳过空值的文本/日期字段，false时这些字段全部取值
     * @param errors 验证错误
     * @param out 输出值
     * @param indata 数据
     */
    public void getFormFieldValue(BaseActivity activity, String formGlobalId, boolean isGetAll, List<String> errors, Map<String, Object> out, List<WorkflowFormEngineDataFieldModel> indata){
        // Null or empty input adds nothing to out or errors. Only top-level entries are walked;
        // children are read only inside a container branch, one level deep.
        if(indata!=null && indata.size()>0){
            for(WorkflowFormEngineDataFieldModel field:indata){
                // Entries whose type is neither field nor container are skipped silently, with no
                // value and no error.
                String tp = StringUtil.nullToEmpty(field.getType());
                //字段
                if("field".equals(tp)){
                    String label = StringUtil.nullToEmpty(field.getLableName());
                    String fieldName = StringUtil.nullToEmpty(field.getMetaClassProperty());
                    String widgetType = StringUtil.nullToEmpty(field.getWidgetType());
                    //编辑框
                    if(WorkflowFormComponentNameConst.editText.equals(widgetType)){
                        // Example: with isGetAll true, an empty box leaves the key absent from
                        // out; with isGetAll false, "" is stored under it. The required check
                        // below runs in both cases.
                        String value = WorkflowFormComponentTools.getEditTextValue(formGlobalId,fieldName);
                        if(isGetAll){
                            if(!"".equals(value)){
                                out.put(fieldName,value);
                            }
                        }else{
                            out.put(fieldName,value);
                        }
                        //如果字段是必填不能为空进行验证
                        if("".equals(value.trim()) && field.isRequired()){
                            errors.add("【"+ label + "】不允许为空");
                        }
                    }
                    //日期
                    else if(WorkflowFormComponentNameConst.date.equals(widgetType)){
                        // The date text is read straight from the displayed view. If no view is
                        // registered for this field, value stays empty and nothing is stored, but
                        // a required field still reports an error.
                        TextView dateTV = (TextView) WorkflowFormMainComponentViewManage.getView(formGlobalId,fieldName, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                        String value = "";
                        if(dateTV!=null){
                            value = StringUtil.nullToEmpty(dateTV.getText());
                            if(isGetAll){
                                if(!"".equals(value)){
                                    out.put(fieldName,value);
                                }
                            }else{
                                out.put(fieldName,value);
                            }
                        }
                        //如果字段是必填不能为空进行验证
                        if("".equals(value.trim()) && field.isRequired()){
                            errors.add("【"+ label + "】不允许为空");
                        }
                    }
                    //日期时间
                    else if(WorkflowFormComponentNameConst.dateTime.equals(widgetType)){
                        // Same handling as the date widget: the text comes from the view, isGetAll
                        // decides whether an empty value is stored, and a missing view still fails
                        // a required check.
                        TextView dateTV = (TextView) WorkflowFormMainComponentViewManage.getView(formGlobalId,fieldName, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                        String value = "";
                        if(dateTV!=null){
                            value = StringUtil.nullToEmpty(dateTV.getText());
                            if(isGetAll){
                                if(!"".equals(value)){
                                    out.put(fieldName,value);
                                }
                            }else{
                                out.put(fieldName,value);
                            }
                        }
                        //如果字段是必填不能为空进行验证
                        if("".equals(value.trim()) && field.isRequired()){
                            errors.add("【"+ label + "】不允许为空");
                        }
                    }
                    //标题
                    else if(WorkflowFormComponentNameConst.flowTitle.equals(widgetType)){
                        //标题组件不在这里取值
                    }
                    //附件
                    else if(WorkflowFormComponentNameConst.file.equals(widgetType)){
                        // The attachment list lives in the view's tag as a file params model.
                        // Image files and other files are merged into one list of name/id maps,
                        // with images first. The tag must be that model type or the cast fails.
                        TextView fileTV = (TextView) WorkflowFormMainComponentViewManage.getView(formGlobalId,fieldName, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                        if(fileTV!=null){
                            List<Map<String,String>> fileList = new ArrayList<>();
                            WorkflowFormComponentFileParamsModel p = (WorkflowFormComponentFileParamsModel)fileTV.getTag();
                            if(p!=null && p.getImageFileList()!=null){
                                for(WorkflowFormComponentFileModel file1:p.getImageFileList()){
                                    Map<String,String> afile = new HashMap<>();
                                    afile.put("name",file1.getName());
                                    afile.put("id",file1.getId());
                                    fileList.add(afile);
                                }
                            }
                            if(p!=null && p.getOtherFileList()!=null){
                                for(WorkflowFormComponentFileModel file1:p.getOtherFileList()){
                                    Map<String,String> afile = new HashMap<>();
                                    afile.put("name",file1.getName());
                                    afile.put("id",file1.getId());
                                    fileList.add(afile);
                                }
                            }
                            // An empty list is still stored whenever the view exists, whatever
                            // isGetAll is. When the view is missing, no key is put and the
                            // required check inside this block is not reached.
                            out.put(fieldName,fileList);
                            //如果字段时必填不能为空进行验证
                            if(fileList.size()==0 && field.isRequired()){
                                errors.add("【"+ label + "】不允许为空");
                            }
                        }
                    }
                    //单选
                    else if(WorkflowFormComponentNameConst.radio.equals(widgetType)){
                        // Only the selected item's id is stored. With no selection, the key is
                        // left unset.
                        WorkflowFormComponentRadioItemModel itemModel = WorkflowFormComponentTools.getRadioValue(formGlobalId,fieldName);
                        if(itemModel!=null){
                            out.put(fieldName,itemModel.getId());
                        }
                        //如果字段时必填不能为空进行验证
                        String value = StringUtil.nullToEmpty(out.get(fieldName)).trim();
                        if("".equals(value) && field.isRequired()){
                            errors.add("【"+ label + "】不允许为空");
                        }
                    }
                    //地址组件
                    else if(WorkflowFormComponentNameConst.address.equals(widgetType)){
                        TextView addressView = (TextView) WorkflowFormMainComponentViewManage.getView(formGlobalId,fieldName, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                        if(addressView!=null){
                            // Unlike text and date widgets, the address text is trimmed and stored
                            // even when empty, whatever isGetAll is.
                            out.put(fieldName,StringUtil.nullToEmpty(addressView.getText().toString()).trim());
                        }
                        //如果字段时必填不能为空进行验证
                        String value = StringUtil.nullToEmpty(out.get(fieldName)).trim();
                        if("".equals(value) && field.isRequired()){
                            errors.add("【"+ label + "】不允许为空");
                        }
                    }
                    //说明
                    else if(WorkflowFormComponentNameConst.instruction.equals(widgetType)){
                        //说明组件不获取值
                    }
                    //引用
                    else if(WorkflowFormComponentNameConst.refrence.equals(widgetType)){
                        TextView refrenceView = (TextView) WorkflowFormMainComponentViewManage.getView(formGlobalId,fieldName, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                        // Handled like the address widget: the trimmed text is stored regardless
                        // of isGetAll, and a missing view leaves the key unset, which fails a
                        // required check.
                        if(refrenceView!=null){
                            out.put(fieldName,StringUtil.nullToEmpty(refrenceView.getText().toString()).trim());
                        }
                        //如果字段时必填不能为空进行验证
                        String value = StringUtil.nullToEmpty(out.get(fieldName)).trim();
                        if("".equals(value) && field.isRequired()){
                            errors.add("【"+ label + "】不允许为空");
                        }
                    }
                    //其他组件暂时没有
                    else{
                        // Unknown widget types are not read. The user sees a toast naming the type
                        // for each such field, and the loop continues with the next entry.
                        activity.getToast().showText("组件"+widgetType+"无效");
                    }

                }
                //容器
                else if("container".equals(tp)){
                    List<WorkflowFormEngineDataFieldModel> constains = field.getChildren();
                    // Containers with no children are skipped entirely, including their required
                    // check.
                    if(constains!=null && constains.size()>0){
                        String widgetType = field.getWidgetType();
                        boolean editable = field.isEditable();
                        String label = field.getLableName();
                        String componentId = field.getId();
                        boolean useable = field.isVisible();
                        // Each child field's text is read from its own view by the child's field
                        // name, following the same isGetAll rule as text boxes. This branch adds
                        // no required check.
                        if(WorkflowFormComponentNameConst.containerText.equals(widgetType)){
                            for(WorkflowFormEngineDataFieldModel ctField:constains){
                                String ctTp = StringUtil.nullToEmpty(ctField.getType());
                                String ctFieldName = StringUtil.nullToEmpty(ctField.getMetaClassProperty());
                                if("field".equals(ctTp)){
                                    TextView textView = (TextView) WorkflowFormMainComponentViewManage.getView(formGlobalId,ctFieldName, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                                    if(textView!=null){
                                        String value = StringUtil.nullToEmpty(textView.getText());
                                        if(isGetAll){
                                            if(!"".equals(value)){
                                                out.put(ctFieldName,value);
                                            }
                                        }else{
                                            out.put(ctFieldName,value);
                                        }
                                    }
                                }
                            }
                        }
                        else if(WorkflowFormComponentNameConst.containerCheckbox.equals(widgetType)){
                            //容器内必须选择一项
                            boolean isSelected = false;
                            // The checkbox view is looked up by the container id, not the child
                            // name, and its tag holds the list of checked entries. Each child gets
                            // a Boolean in out that is true when some checked entry has that
                            // child's field name. Example: children a and b with only a checked
                            // give a=true, b=false and isSelected true.
                            for(WorkflowFormEngineDataFieldModel ctField:constains){
                                String ctTp = StringUtil.nullToEmpty(ctField.getType());
                                String ctFieldName = StringUtil.nullToEmpty(ctField.getMetaClassProperty());
                                if("field".equals(ctTp)){
                                    TextView textView = (TextView) WorkflowFormMainComponentViewManage.getView(formGlobalId,componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                                    if(textView!=null){
                                        boolean tvs = false;
                                        List<WorkflowFormComponentCheckBoxSelecteValueModel> allSeleteds = (List<WorkflowFormComponentCheckBoxSelecteValueModel>) textView.getTag();
                                        if(allSeleteds!=null){
                                            for(WorkflowFormComponentCheckBoxSelecteValueModel a:allSeleteds){
                                                if(ctFieldName.equals(a.getFieldName())){
                                                    tvs = true;
                                                    isSelected = true;
                                                }
                                            }
                                        }
                                        // Stored even when false, so every child of a rendered
                                        // checkbox container has a key in out.
                                        out.put(ctFieldName,tvs);
                                    }
                                }
                            }
                            // A required container passes when at least one child is checked. If
                            // the view or its tag is missing, isSelected stays false.
                            if(!isSelected && field.isRequired()){
                                errors.add("【"+ label + "】不允许为空");
                            }
                        }
                        else if(WorkflowFormComponentNameConst.containerDateTime.equals(widgetType)){
                            // The date, hour and minute parts live in the view's tag. Each part is
                            // stored under the field name the tag carries, not under the
                            // container's child names.
                            TextView dateTimeTV = (TextView) WorkflowFormMainComponentViewManage.getView(formGlobalId,componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                            if(dateTimeTV!=null){
                                WorkflowFormComponentContainerDatetimeParamsModel dp = (WorkflowFormComponentContainerDatetimeParamsModel)dateTimeTV.getTag();
                                if(dp!=null){
                                    String datevalue = StringUtil.nullToEmpty(dp.getDateValue());
                                    String hourvalue = StringUtil.nullToEmpty(dp.getHourValue());
                                    String minutevalue = StringUtil.nullToEmpty(dp.getMinuteValue());

                                    // All three keys are put even when their values are empty,
                                    // regardless of isGetAll.
                                    out.put(dp.getDateFieldName(),datevalue);
                                    out.put(dp.getHourFieldName(),hourvalue);
                                    out.put(dp.getMinuteFieldName(),minutevalue);
                                }
                                //如果字段时必填不能为空进行验证
                                if((dp==null || ("".equals(StringUtil.nullToEmpty(dp.getDateValue()).trim())
                                        && "".equals(StringUtil.nullToEmpty(dp.getHourValue()).trim())
                                        && "".equals(StringUtil.nullToEmpty(dp.getMinuteValue()).trim()))) && field.isRequired()){
                                    // Reached when the tag is absent or all three parts are blank.
                                    // A date given without hour or minute passes, and a missing
                                    // view skips the check.
                                    errors.add("【"+ label + "】不允许为空");
                                }
                            }
                        }
                        else{
                            //其他组件暂时没有
                            activity.getToast().showText("容器组件" + widgetType + "无效");
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置表单组件的值
     * @param activity
     * @param field
     * @param formGlobalId
     * @param value
     */
    public void setFieldValue(BaseActivity activity,WorkflowFormEngineDataFieldModel field,String formGlobalId, Object value){
        // Only the one given definition is handled; container children are not visited. Some types
        // show a toast instead of changing anything. Types not listed at all, and a null type, are
        // ignored without notice.
        String tp = field.getType();
        String widgetType = field.getWidgetType();
        if("field".equals(tp)){
            //编辑框
            if(WorkflowFormComponentNameConst.editText.equals(widgetType)){
                // Any value is converted to text before writing, so numbers or Booleans are
                // written as their string form.
                WorkflowFormComponentTools.setEditTextValue(field.getMetaClass(),formGlobalId,StringUtil.nullToEmpty(value));
            }
            //日期/日期时间
            else if (WorkflowFormComponentNameConst.date.equals(widgetType) || WorkflowFormComponentNameConst.dateTime.equals(widgetType)){
                // Date and date-time fields are written through the same text setter as edit
                // boxes.
                WorkflowFormComponentTools.setEditTextValue(field.getMetaClass(),formGlobalId,StringUtil.nullToEmpty(value));
            }
            //标题
            else if(WorkflowFormComponentNameConst.flowTitle.equals(widgetType)){
                //标题组件不操作值
            }
            //附件
            else if(WorkflowFormComponentNameConst.file.equals(widgetType)){
                activity.getToast().showText("附件组件暂时不支持");
            }
            //单选
            else if(WorkflowFormComponentNameConst.radio.equals(widgetType)){
                activity.getToast().showText("单选组件暂时不支持");
            }
            //地址组件
            else if(WorkflowFormComponentNameConst.address.equals(widgetType)){
                // The value is turned into text and handed to the address setter, mirroring how
                // getFormFieldValue reads the address view's text.
                WorkflowFormComponentTools.setAddressValue(field.getMetaClass(),formGlobalId,StringUtil.nullToEmpty(value));
            }
            //说明
            else if(WorkflowFormComponentNameConst.instruction.equals(widgetType)){
                //说明组件不操作值
            }
            //引用
            else if(WorkflowFormComponentNameConst.refrence.equals(widgetType)){
                WorkflowFormComponentTools.setRefrenceValue(field.getMetaClass(),formGlobalId,StringUtil.nullToEmpty(value));
            }
        }
        else if("container".equals(tp)){
            // Childless containers show nothing. For the three known container types, the only
            // action is a toast saying that setting values is not supported.
            List<WorkflowFormEngineDataFieldModel> constains = field.getChildren();
            if(constains!=null && constains.size()>0){
                String containerWidgetType = field.getWidgetType();
                String componetId = field.getId();
                if(WorkflowFormComponentNameConst.containerText.equals(containerWidgetType)){
                    activity.getToast().showText("容器文本组件暂时不支持");
                }
                else if(WorkflowFormComponentNameConst.containerCheckbox.equals(containerWidgetType)){
                    activity.getToast().showText("复选组件暂时不支持");
                }
                else if(WorkflowFormComponentNameConst.containerDateTime.equals(containerWidgetType)){
                    activity.getToast().showText("容器日期时间组件暂时不支持");
                }
            }
        }
    }
}
