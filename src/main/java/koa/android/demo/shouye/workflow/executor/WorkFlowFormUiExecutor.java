/*
 * Turns form-engine field descriptions and a map of saved form values into component parameter
 * models, then either renders each one into a LinearLayout through WorkflowFormBuild or, for
 * sub-table list rows, appends label/value pairs to a list the caller supplies. The small static
 * getters each build one kind of parameter model. buildFiledUiComponent walks a field list,
 * chooses a branch by field type and widget type, and calls those getters. buildSubGridUiComponent
 * turns the sub-table rows stored in the form values into records, binds them to an adapter and
 * list view, and opens WorkflowFormSubActivity to edit or add a row. Every method is static
 * synchronized, so all calls share one lock on the class.
 */
package koa.android.demo.shouye.workflow.executor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.db.model.DbTaskListModel;
import koa.android.demo.shouye.workflow.activity.WorkflowFormSubActivity;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormBuild;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentSubGrid;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentCheckBoxPopWinListModel;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentFileModel;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.build.subtable.adapter.WorkflowFormSubRecordAdapter;
import koa.android.demo.shouye.workflow.component.build.subtable.model.WorkflowFormSubRecordFieldModel;
import koa.android.demo.shouye.workflow.component.build.subtable.model.WorkflowFormSubRecordModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventParams;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentAddressParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentCheckBoxParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerTextParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentDatetimeParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentEditTextParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentFileParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentInstructionParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentRadioParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentRefrenceParamsModel;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.util.FileUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentUiContainerDateTimeUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormFieldBuildConst;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormSubTableAdapterManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentNameConst;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataFieldModel;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataGroupModel;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;

/**
 * 流程表单UI执行器
 */
public class WorkFlowFormUiExecutor {
    /**
     * 组装表单参数体
     *
     * @return
     */
    public static synchronized WorkflowFormComponentParamsModel getFormComponentParamsModel(String buildType, List<WorkflowFormEngineDataGroupModel> groupModelList,
                                                                                            String tableName, String fieldName, String textLabel, String componentName,
                                                                                            boolean textIsRightAlign, boolean textIsRead, boolean visibilityNoDimension,
                                                                                            boolean isLineHidden, String mobileEventClass, String nodeCode) {
        // The event parameters hold the node code, the event class, the table and the field name.
        // They are attached to the returned model at the end, so every component built through
        // this method carries the identity of its own field.
        WorkFlowFormEventParams workFlowFormEventParams = new WorkFlowFormEventParams(nodeCode, mobileEventClass, tableName, fieldName);//事件参数
        WorkflowFormComponentParamsModel paramsModel = new WorkflowFormComponentParamsModel();
        paramsModel.setBuildType(buildType);//构建类型
        paramsModel.setGroupModelList(groupModelList);
        paramsModel.setTableName(tableName);//表名
        paramsModel.setFieldName(fieldName);//字段名
        paramsModel.setTextLabel(textLabel);//文字内容
        paramsModel.setComponentName(componentName);//组件名字
        paramsModel.setTextIsRightAlign(textIsRightAlign);//文字是否右对齐
        // buildFiledUiComponent passes its computed fieldEditable as textIsRead, so an editable
        // field ends up with read=false and a locked field with read=true.
        paramsModel.setRead(!textIsRead);//文字是否可编辑，如果编辑则是不可读，所以这里取反
        // Callers pass their computed fieldVisible here. Visible true becomes hidden false, and a
        // field that is invisible in its group becomes hidden true.
        paramsModel.setHidden(!visibilityNoDimension);//是否隐藏，与是否可编辑一样，这里只是字面意思与取值意义不一样。
        paramsModel.setLineHidden(isLineHidden);//分割线是否隐藏
        paramsModel.setWorkFlowFormEventParams(workFlowFormEventParams);//表单事件参数
        return paramsModel;
    }

    /**
     * 获取文本框参数对象
     *
     * @param textValue
     * @param textTip
     * @return
     */
    public static synchronized WorkflowFormComponentEditTextParamsModel getFieldEditTextParamsModel(String textValue, String textTip) {
        WorkflowFormComponentEditTextParamsModel fieldEditTextParamsModel = new WorkflowFormComponentEditTextParamsModel();
        // Only an exactly empty tip is replaced by the default prompt. A null tip or a
        // whitespace-only tip is stored as given. buildFiledUiComponent always passes its tip
        // through StringUtil.nullToEmpty first.
        fieldEditTextParamsModel.setTextTip(("".equals(textTip)) ? "请填写" : textTip);
        fieldEditTextParamsModel.setTextValue(textValue);
        return fieldEditTextParamsModel;
    }

    /**
     * 组装日期实体
     *
     * @return
     */
    public static synchronized WorkflowFormComponentDatetimeParamsModel getFieldDateParamsModel(Object value) {
        WorkflowFormComponentDatetimeParamsModel datetimeParamsModel = new WorkflowFormComponentDatetimeParamsModel();
        // Date-only fields always get this fixed format, type code and dialog title. Only the
        // value differs between fields, and it is stringified through nullToEmpty.
        datetimeParamsModel.setDateFormat("yyyy-MM-dd");//日期格式
        datetimeParamsModel.setDateType(7);//日期类型
        datetimeParamsModel.setDialogTitle("请选择日期");//日期控件标题
        datetimeParamsModel.setValue(StringUtil.nullToEmpty(value));//默认值
        return datetimeParamsModel;
    }

    /**
     * 组装时间日期实体
     *
     * @return
     */
    public static synchronized WorkflowFormComponentDatetimeParamsModel getFieldDateTimeParamsModel(Object value) {
        WorkflowFormComponentDatetimeParamsModel datetimeParamsModel = new WorkflowFormComponentDatetimeParamsModel();
        // The date-time variant differs from getFieldDateParamsModel only in its format with hours
        // and minutes, its type code and the 15-minute picker step set just below.
        datetimeParamsModel.setDateFormat("yyyy-MM-dd HH:mm");//时间格式
        datetimeParamsModel.setDateType(31);//时间类型
        datetimeParamsModel.setMinuteOffset(15);//自定义分钟间隔
        datetimeParamsModel.setDialogTitle("请选择日期");//日期控件标题
        datetimeParamsModel.setValue(StringUtil.nullToEmpty(value));//默认值
        return datetimeParamsModel;
    }

    /**
     * 获取流程标题的文本框参数对象
     *
     * @param textValue
     * @return
     */
    public static synchronized WorkflowFormComponentEditTextParamsModel getFieldFlowTitleParamsModel(String textValue) {
        // Unlike getFieldEditTextParamsModel, no tip is set here. The flow-title component gets
        // only its text, which buildFiledUiComponent takes from the task rather than from the form
        // values.
        WorkflowFormComponentEditTextParamsModel fieldEditTextParamsModel = new WorkflowFormComponentEditTextParamsModel();
        fieldEditTextParamsModel.setTextValue(textValue);
        return fieldEditTextParamsModel;
    }

    /**
     * 组装文件数据
     *
     * @return
     */
    public static synchronized WorkflowFormComponentFileParamsModel getFieldFileParamsModel(Object value) {
        // The value may already be a fastjson JSONArray, or it may be anything else, which is
        // stringified and parsed. From buildFiledUiComponent it always arrives as the String
        // produced by nullToEmpty, so the parse branch is the one taken there.
        JSONArray jsonArray;
        List<WorkflowFormComponentFileModel> imageFileList = new ArrayList<>();
        List<WorkflowFormComponentFileModel> otherFileList = new ArrayList<>();
        if (value != null) {
            if (value instanceof JSONArray) {
                jsonArray = (JSONArray) value;
            } else {
                // parseArray throws a fastjson JSONException on text that is not a JSON array.
                // This method does not catch it, so the exception reaches the caller.
                jsonArray = JSONObject.parseArray(StringUtil.nullToEmpty(value));
            }
            // The null check covers input that parses to no array at all. In that case both lists
            // stay empty.
            if (jsonArray != null) {
                // Each array element is mapped onto WorkflowFormComponentFileModel by fastjson's
                // bean conversion, so element keys must match that model's property names to be
                // filled.
                List<WorkflowFormComponentFileModel> requestFileList = jsonArray.toJavaList(WorkflowFormComponentFileModel.class);
                if (requestFileList != null && requestFileList.size() > 0) {
                    for (WorkflowFormComponentFileModel fileModel : requestFileList) {
                        // The split depends only on FileUtil.isImage applied to the file name. Any
                        // entry it rejects, whatever its kind, lands in the other-file list. Input
                        // order is kept within each list.
                        if (FileUtil.isImage(fileModel.getName())) {
                            imageFileList.add(fileModel);
                        } else {
                            otherFileList.add(fileModel);
                        }
                    }
                }
            }
        }
        // Both lists are always set. When the value is null, unparseable into an array, or empty,
        // they are empty lists rather than null.
        WorkflowFormComponentFileParamsModel file = new WorkflowFormComponentFileParamsModel();
        file.setOtherFileList(otherFileList);
        file.setImageFileList(imageFileList);
        return file;
    }

    /**
     * 获取容器中的文字集合
     *
     * @param formValueMap 表单数据
     * @param fieldModels  容器内的字段数据
     * @return 返回容器文本框集合
     */
    public static synchronized List<WorkflowFormComponentContainerTextParamsModel> getContainerTextParamsModel(Map<String, Object> formValueMap, List<WorkflowFormEngineDataFieldModel> fieldModels) {
        // Only children whose type is exactly "field" produce an entry; any other child type is
        // skipped. fieldModels must be non-null, since the loop does not check it. The one caller
        // checks containerFields before calling.
        List<WorkflowFormComponentContainerTextParamsModel> paramsModelList = new ArrayList<>();
        for (WorkflowFormEngineDataFieldModel fieldModel : fieldModels) {
            String fieldType = StringUtil.nullToEmpty(fieldModel.getType());
            if ("field".equals(fieldType)) {
                WorkflowFormComponentContainerTextParamsModel edittext = new WorkflowFormComponentContainerTextParamsModel();
                String fieldLabel = StringUtil.nullToEmpty(fieldModel.getLableName());
                String fieldName = StringUtil.nullToEmpty(fieldModel.getMetaClassProperty());
                String fieldDesc = StringUtil.nullToEmpty(fieldModel.getDesc());
                String fieldWidgetType = StringUtil.nullToEmpty(fieldModel.getWidgetType());
                Object fieldValue = null;
                if (formValueMap != null) {
                    // The value is looked up by metaClassProperty. Unlike buildFiledUiComponent,
                    // there is no fallback to the field id when that property is empty, so an
                    // empty name looks up the "" key.
                    fieldValue = formValueMap.get(fieldName);
                }
                edittext.setFieldName(fieldName);//字段
                edittext.setLabelName(fieldLabel);//标签
                edittext.setDesc(fieldDesc);//描述
                edittext.setTextValue(StringUtil.nullToEmpty(fieldValue));//文本值
                // Hidden depends only on the child's own visibility flag. The visibility of the
                // container or of the group is not combined in here.
                edittext.setHidden(!fieldModel.isVisible());//是否隐藏
                paramsModelList.add(edittext);
            }
        }
        return paramsModelList;
    }

    /**
     * 获取容器中的复选框对象
     *
     * @param formValueMap 表单数据
     * @param fieldModels  容器内的字段数据
     * @return 返回容器复选框对象
     */
    public static synchronized WorkflowFormComponentCheckBoxParamsModel getContainerCheckBoxParamsModel(Map<String, Object> formValueMap, List<WorkflowFormEngineDataFieldModel> fieldModels) {
        // Every "field" child becomes one checkbox item, so a single container component
        // represents several independent boolean form fields.
        List<WorkflowFormComponentCheckBoxPopWinListModel> itemDataList = new ArrayList<>();
        for (WorkflowFormEngineDataFieldModel fieldModel : fieldModels) {
            String fieldType = StringUtil.nullToEmpty(fieldModel.getType());
            if ("field".equals(fieldType)) {
                WorkflowFormComponentCheckBoxPopWinListModel popWinListModel = new WorkflowFormComponentCheckBoxPopWinListModel();
                String fieldLabel = StringUtil.nullToEmpty(fieldModel.getLableName());
                String fieldName = StringUtil.nullToEmpty(fieldModel.getMetaClassProperty());
                String fieldWidgetType = StringUtil.nullToEmpty(fieldModel.getWidgetType());
                Object fieldValue = null;
                if (formValueMap != null) {
                    fieldValue = formValueMap.get(fieldName);
                }
                popWinListModel.setFieldName(fieldName);//字段英文名字
                popWinListModel.setLabelName(fieldLabel);//标签文字
                // The checked state comes from StringUtil.nullToBoolean on the stored value, so
                // the form must hold each child's value under its metaClassProperty for the box to
                // appear checked.
                boolean isChecked = StringUtil.nullToBoolean(fieldValue);
                popWinListModel.setChecked(isChecked);//是否选中
                itemDataList.add(popWinListModel);
            }
        }
        // The returned model always has a non-null item list. It is empty when no child is of type
        // "field".
        WorkflowFormComponentCheckBoxParamsModel checkboxParamsModel = new WorkflowFormComponentCheckBoxParamsModel();
        checkboxParamsModel.setItemDataList(itemDataList);//数据集合
        return checkboxParamsModel;
    }

    /**
     * 组装单选框数据
     *
     * @param fieldValue    选中项的id值
     * @param dicProperties 选项集合，每项包含 id 与 value
     * @return
     */
    public static synchronized WorkflowFormComponentRadioParamsModel getFieldRadioParamsModel(String fieldValue, List<Map<String, Object>> dicProperties) {
        // A null dicProperties yields an empty item list, while the selected value is still stored
        // on the model.
        List<WorkflowFormComponentRadioItemModel> radioItemModelList = new ArrayList<>();
        if (dicProperties != null) {
            for (Map<String, Object> itemMap : dicProperties) {
                WorkflowFormComponentRadioItemModel itemModel = new WorkflowFormComponentRadioItemModel();
                String itemId = StringUtil.nullToEmpty(itemMap.get("id"));
                String itemValue = StringUtil.nullToEmpty(itemMap.get("value"));
                itemModel.setId(itemId);//选项id值
                itemModel.setValue(itemValue);//选项文字值
                // An item is checked only when its stringified id equals fieldValue exactly. For
                // items [{id "1", value "Yes"}, {id "2", value "No"}] with fieldValue "2", only
                // "No" is checked. With a null or unmatched fieldValue, no item is checked.
                // Repeated ids matching the value would all be checked.
                if (itemId.equals(fieldValue)) {
                    itemModel.setCheck(true);
                }
                radioItemModelList.add(itemModel);
            }
        }
        WorkflowFormComponentRadioParamsModel radioModel = new WorkflowFormComponentRadioParamsModel();
        radioModel.setValue(fieldValue);//选中id值
        radioModel.setItem(radioItemModelList);//单选内容
        return radioModel;
    }

    /**
     * 构造容器中的日期时间控件
     *
     * @param formValueMap 流程表单的所有数据
     * @param fieldModels
     * @return
     */
    public static synchronized WorkflowFormComponentContainerDatetimeParamsModel getContainerDateTimeParamsModel(Map<String, Object> formValueMap, List<WorkflowFormEngineDataFieldModel> fieldModels) {
        // The first three children of type "field", counted in order, are read as date, hour and
        // minute. Any further "field" children are ignored, and non-field children do not advance
        // the counter.
        WorkflowFormComponentContainerDatetimeParamsModel dateTimeModel = new WorkflowFormComponentContainerDatetimeParamsModel();

        int index = 0;//定义下标，判定第几个数据
        // The shared display format is set even when fieldModels is null, so callers always get a
        // model with this format.
        dateTimeModel.setPubDateFormat("yyyy-MM-dd HH:mm");
        if (fieldModels != null) {
            for (WorkflowFormEngineDataFieldModel fieldModel : fieldModels) {
                String fieldType = StringUtil.nullToEmpty(fieldModel.getType());
                if ("field".equals(fieldType)) {
                    index++;
                    String fieldName = StringUtil.nullToEmpty(fieldModel.getMetaClassProperty());
                    String fieldLabel = StringUtil.nullToEmpty(fieldModel.getLableName());//标签
                    String tempFieldValue = "";
                    if (formValueMap != null) {
                        tempFieldValue = StringUtil.nullToEmpty(formValueMap.get(fieldName));//字段值
                    }
                    if (index == 1) {
                        dateTimeModel.setDateFieldName(fieldName);
                        dateTimeModel.setDateFieldLabel(fieldLabel);//第一个字段为日期，第二个为小时，第三个为分钟
                        if (!"".equals(tempFieldValue)) {
                            // The stored date value is cut to its first 10 characters, the length
                            // of the yyyy-MM-dd part. A non-empty value shorter than 10 characters
                            // makes substring throw StringIndexOutOfBoundsException.
                            tempFieldValue = tempFieldValue.substring(0, 10);
                            dateTimeModel.setDateValue(tempFieldValue);//值的截取
                        }
                    } else if (index == 2) {
                        // Single-character hour values are left-padded: "9" becomes "09", while
                        // "14" stays as it is. An empty value stays empty and is not stored.
                        if (tempFieldValue.length() == 1) {
                            tempFieldValue = "0" + tempFieldValue;
                        }
                        dateTimeModel.setHourFieldName(fieldName);
                        dateTimeModel.setHourFieldLabel(fieldLabel);
                        if (!"".equals(tempFieldValue)) {
                            dateTimeModel.setHourValue(tempFieldValue);//小时值
                        }
                    } else if (index == 3) {
                        // Minutes are padded the same way: "5" becomes "05". The 15-minute step is
                        // set only when a third field exists.
                        if (tempFieldValue.length() == 1) {
                            tempFieldValue = "0" + tempFieldValue;
                        }
                        dateTimeModel.setMinuteFieldName(fieldName);
                        dateTimeModel.setMinuteFieldLabel(fieldLabel);
                        dateTimeModel.setMinuteOffset(15);
                        if (!"".equals(tempFieldValue)) {
                            dateTimeModel.setMinuteValue(tempFieldValue);//分钟值
                        }
                    }
                }
            }
        }
        // Hour and minute fall back to "00" only when a date is present. For example, date set,
        // hour "08" and minute missing gives "08" and "00". When the date is empty, whatever hour
        // or minute was read is kept unchanged.
        if (!"".equals(StringUtil.nullToEmpty(dateTimeModel.getDateValue()))) {
            if ("".equals(StringUtil.nullToEmpty(dateTimeModel.getHourValue()))) {
                dateTimeModel.setHourValue("00");
            }
            if ("".equals(StringUtil.nullToEmpty(dateTimeModel.getMinuteValue()))) {
                dateTimeModel.setMinuteValue("00");
            }
        }
        return dateTimeModel;
    }

    /**
     * 组装地址数据
     *
     * @return
     */
    public static synchronized WorkflowFormComponentAddressParamsModel getFieldAddressParamsModel(String textValue) {
        WorkflowFormComponentAddressParamsModel areaParamsModel = new WorkflowFormComponentAddressParamsModel();
        // The address component only receives the text. The stored value is stringified through
        // nullToEmpty before it is shown.
        areaParamsModel.setAddressText(StringUtil.nullToEmpty(textValue));
        return areaParamsModel;
    }

    /**
     * 获取填写指引的参数对象
     *
     * @param textValue  显示值
     * @param dialogText 弹窗内容
     * @return
     */
    public static synchronized WorkflowFormComponentInstructionParamsModel getFieldInstructionParamsModel(String textValue, String dialogText) {
        WorkflowFormComponentInstructionParamsModel paramsModel = new WorkflowFormComponentInstructionParamsModel();
        paramsModel.setTextValue(textValue);//显示值
        // A dialog text that is null, empty or whitespace-only becomes "无". Otherwise the text is
        // kept untrimmed, so " note " stays " note ".
        String textDialog = ("".equals(StringUtil.nullToEmpty(dialogText).trim())) ? "无" : StringUtil.nullToEmpty(dialogText);
        paramsModel.setDialogText(textDialog);//弹窗内容
        return paramsModel;
    }

    /**
     * 获取字典参数对象
     *
     * @param textValue    字典文本值
     * @param widgetExtend 参考扩展数据集合
     * @return
     */
    public static synchronized WorkflowFormComponentRefrenceParamsModel getFieldRefrenceParamsModel(String textValue, Map<String, Object> widgetExtend) {
        WorkflowFormComponentRefrenceParamsModel paramsModel = new WorkflowFormComponentRefrenceParamsModel();
        // Each extension key is copied only when it is present. An absent key leaves the model's
        // own default for that property, and a null map sets neither.
        if (widgetExtend != null) {
            if (widgetExtend.containsKey("subtableRefrenceDicId")) {
                paramsModel.setSubtableRefrenceDicId(StringUtil.nullToEmpty(widgetExtend.get("subtableRefrenceDicId")));
            }
            if (widgetExtend.containsKey("subtableRefrenceDicEdit")) {
                paramsModel.setSubtableRefrenceDicEdit(StringUtil.nullToBoolean(widgetExtend.get("subtableRefrenceDicEdit")));
            }
        }
        paramsModel.setFieldValue(StringUtil.nullToEmpty(textValue));//显示值
        return paramsModel;
    }

    /**
     * 构建组装
     *
     * @param buildType
     * @param baseActivity
     * @param lL_layout
     * @param dataFieldModels
     */
    public static synchronized void buildFiledUiComponent(
            String buildType, BaseActivity baseActivity, LinearLayout lL_layout,
            WorkflowFormEngineDataGroupModel wFormGroupModel, DbTaskListModel taskListModel,
            List<WorkflowFormEngineDataFieldModel> dataFieldModels,
            List<WorkflowFormEngineDataGroupModel> groupModelList,
            boolean isEdit, Map<String, Object> formValueMap,
            String tableName, String mobileEventClass, String nodeCode,
            List<WorkflowFormSubRecordFieldModel> subRecordFields) {
        // A null or empty field list renders nothing. Entries of type "field" become single
        // components and entries of type "container" become composite components. Any other type
        // is skipped without a message.
        if (dataFieldModels != null && dataFieldModels.size() > 0) {
            for (WorkflowFormEngineDataFieldModel fieldModel : dataFieldModels) {
                String fieldType = StringUtil.nullToEmpty(fieldModel.getType());
                String fieldLabel, fieldName, fieldWidgetType, fieldTip;//标签文字，字段名，组件类型，提示信息
                boolean fieldEditable, fieldVisible, isLineHidden;//是否可编辑，可见度，是否隐藏分割线
                // fieldValue is reset for each entry. It stays null when formValueMap is null, so
                // the empty-string checks further down then do not match.
                Object fieldValue = null;
                if ("field".equals(fieldType)) {
                    fieldLabel = StringUtil.nullToEmpty(fieldModel.getLableName());
                    fieldName = StringUtil.nullToEmpty(fieldModel.getMetaClassProperty());
                    // When metaClassProperty is empty, the field id stands in as the field name.
                    // The name is used both for the value lookup and for the component's identity.
                    if ("".equals(fieldName)) {
                        fieldName = fieldModel.getId();
                    }
                    fieldWidgetType = StringUtil.nullToEmpty(fieldModel.getWidgetType());
                    fieldTip = StringUtil.nullToEmpty(fieldModel.getTip());
                    fieldEditable = fieldModel.isEditable();
                    // When a group is given, the field is editable only when both the group and
                    // the field are, so group true with field false gives false. Without a group,
                    // the field's own flag decides.
                    if (wFormGroupModel != null) {
                        //分组和字段都可以编辑，才是可以编辑
                        if (wFormGroupModel.isEditable() && fieldModel.isEditable()) {
                            fieldEditable = true;
                        } else {
                            fieldEditable = false;
                        }
                    }
                    // isEdit false overrides everything above, so read-only task views lock every
                    // field regardless of group or field settings.
                    if (!isEdit) {//在不可编辑状态下，所有组件都无法编辑。
                        fieldEditable = false;
                    }
                    fieldVisible = fieldModel.isVisible();
                    // Visibility follows the same rule as editability: with a group, both flags
                    // must be true. isEdit does not affect visibility.
                    if (wFormGroupModel != null) {
                        //分组和字段都可见，才是可见
                        if (wFormGroupModel.isVisible() && fieldModel.isVisible()) {
                            fieldVisible = true;
                        } else {
                            fieldVisible = false;
                        }
                    }
                    if (formValueMap != null) {
                        fieldValue = formValueMap.get(fieldName);
                        // After this line, fieldValue is a String whenever formValueMap exists.
                        // The "".equals checks and the String-based getters below depend on that.
                        fieldValue = StringUtil.nullToEmpty(fieldValue);
                    }
                    Map<String, Object> widgetExtend = fieldModel.getWidgetExtend();
                    //是否隐藏分割线
                    if (widgetExtend != null && widgetExtend.containsKey("isLineHidden")) {
                        isLineHidden = StringUtil.nullToBoolean(widgetExtend.get("isLineHidden"));
                    } else {
                        isLineHidden = false;
                    }
                    //创建组件
                    if (WorkflowFormComponentNameConst.editText.equals(fieldWidgetType)) {//文本框
                        // When the extensions say nothing, text is right-aligned by default and is
                        // not treated as a number.
                        boolean textIsRight = (widgetExtend != null && widgetExtend.containsKey("textIsRight")) ? StringUtil.nullToBoolean(widgetExtend.get("textIsRight")) : true;
                        boolean isNumber = (widgetExtend != null && widgetExtend.containsKey("isNumber")) ? StringUtil.nullToBoolean(widgetExtend.get("isNumber")) : false;
                        // mainField and subField render a live component into lL_layout. subList
                        // appends a label/value pair to subRecordFields instead, which must then
                        // be non-null. Any other build type produces nothing for this widget.
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            //判断如果是可编辑，则需要查询是否有默认值，有则加载默认值
                            if (fieldEditable) {
                                // The configured default value fills only editable fields whose
                                // stored value is empty. Read-only fields and the sub-list path
                                // show the stored value as it is.
                                if ("".equals(fieldValue)) {
                                    fieldValue = StringUtil.nullToEmpty(fieldModel.getDefaultValue());//更新默认值。
                                }
                            }
                            WorkflowFormComponentEditTextParamsModel fieldEditTextParamsModel = getFieldEditTextParamsModel(StringUtil.nullToEmpty(fieldValue), fieldTip);
                            fieldEditTextParamsModel.setNumber(isNumber);//单独对数字类型做了单独标记
                            WorkflowFormComponentParamsModel paramsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, textIsRight, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            paramsModel.setEditTextParamsModel(fieldEditTextParamsModel);
                            // A fresh WorkflowFormBuild is created for each field, with the
                            // activity passed for both constructor arguments. Components are
                            // appended to lL_layout in the order of dataFieldModels.
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, paramsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            WorkflowFormComponentEditTextParamsModel fieldEditTextParamsModel = getFieldEditTextParamsModel(StringUtil.nullToEmpty(fieldValue), fieldTip);
                            WorkflowFormSubRecordFieldModel subRecordFieldModel = new WorkflowFormSubRecordFieldModel();
                            subRecordFieldModel.setLabelName(fieldLabel);
                            subRecordFieldModel.setFieldValue(fieldEditTextParamsModel.getTextValue());
                            subRecordFields.add(subRecordFieldModel);
                        }
                    } else if (WorkflowFormComponentNameConst.date.equals(fieldWidgetType)) {//日期类型（非容器内）
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            WorkflowFormComponentDatetimeParamsModel paramsModel = getFieldDateParamsModel(fieldValue);
                            WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            formComponentParamsModel.setDatetimeParamsModel(paramsModel);
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            WorkflowFormComponentDatetimeParamsModel paramsModel = getFieldDateParamsModel(fieldValue);
                            // getFieldDateParamsModel always returns a new object, so paramsModel
                            // is never null here. Values longer than 10 characters, such as a
                            // stored date with time, are cut to the first 10 for the list row.
                            if (paramsModel != null && !"".equals(StringUtil.nullToEmpty(paramsModel.getValue())) && paramsModel.getValue().length() > 10) {
                                //子表列表中日期只显示年月日
                                String final_value = StringUtil.nullToEmpty(paramsModel.getValue());
                                final_value = final_value.substring(0, 10);
                                paramsModel.setValue(final_value);
                            }
                            WorkflowFormSubRecordFieldModel subRecordFieldModel = new WorkflowFormSubRecordFieldModel();
                            subRecordFieldModel.setLabelName(fieldLabel);
                            subRecordFieldModel.setFieldValue(StringUtil.nullToEmpty(paramsModel.getValue()));
                            subRecordFields.add(subRecordFieldModel);
                        }
                    } else if (WorkflowFormComponentNameConst.dateTime.equals(fieldWidgetType)) {//日期时间类型（非容器内）
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            WorkflowFormComponentDatetimeParamsModel paramsModel = getFieldDateTimeParamsModel(fieldValue);
                            WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            formComponentParamsModel.setDatetimeParamsModel(paramsModel);
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            baseActivity.getToast().showText("子表表格列表组件" + fieldWidgetType + "无效");
                        }
                    } else if (WorkflowFormComponentNameConst.flowTitle.equals(fieldWidgetType)) {//流程标题框
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            //流程标题取自流程任务数据
                            WorkflowFormComponentEditTextParamsModel fieldEditTextParamsModel = getFieldFlowTitleParamsModel(taskListModel.getTitle());
                            //流程标题以字段id作为字段名
                            String id = fieldModel.getId();
                            WorkflowFormComponentParamsModel paramsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, id, fieldLabel, fieldWidgetType, false, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            paramsModel.setEditTextParamsModel(fieldEditTextParamsModel);
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, paramsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            baseActivity.getToast().showText("子表表格列表组件" + fieldWidgetType + "无效");//标题不能放在子表中
                        }
                    } else if (WorkflowFormComponentNameConst.file.equals(fieldWidgetType)) {//文件
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            // The file model receives the stringified stored value and splits it
                            // into image and other-file lists as described in
                            // getFieldFileParamsModel.
                            WorkflowFormComponentFileParamsModel paramsModel = getFieldFileParamsModel(fieldValue);
                            WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            formComponentParamsModel.setFileParamsModel(paramsModel);
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            baseActivity.getToast().showText("子表表格列表组件" + fieldWidgetType + "无效");
                        }
                    } else if (WorkflowFormComponentNameConst.radio.equals(fieldWidgetType)) {//单选
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            // The radio items come from the field's dictionary property, and the
                            // stored value selects the checked item by id.
                            WorkflowFormComponentRadioParamsModel paramsModel = getFieldRadioParamsModel(StringUtil.nullToEmpty(fieldValue), fieldModel.getDicProperty());
                            String id = fieldName;
                            //调用事件，判定该选项是否显示
                            WorkFlowFormEventParams workFlowFormEventParams = new WorkFlowFormEventParams(nodeCode, mobileEventClass, tableName, id);//事件参数
                            // The event executor gets event parameters with the same values that
                            // getFormComponentParamsModel builds. Its executeRadioItemFormat
                            // output fully replaces the item list, so it can change which options
                            // are offered.
                            WorkFlowFormEventExecutor flowFormEventExecutor = new WorkFlowFormEventExecutor(baseActivity, workFlowFormEventParams);
                            List<WorkflowFormComponentRadioItemModel> itemModelList = flowFormEventExecutor.executeRadioItemFormat(paramsModel.getItem());
                            paramsModel.setItem(itemModelList);//使用事件处理后的选项
                            // Only the item list was changed by the event step; the model's
                            // selected value is still the stored id.
                            WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, id, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            formComponentParamsModel.setRadioParamsModel(paramsModel);
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            WorkflowFormComponentRadioParamsModel paramsModel = getFieldRadioParamsModel(StringUtil.nullToEmpty(fieldValue), fieldModel.getDicProperty());
                            WorkflowFormSubRecordFieldModel subRecordFieldModel = new WorkflowFormSubRecordFieldModel();
                            subRecordFieldModel.setLabelName(fieldLabel);
                            // The row shows the display text of the checked item. With no match,
                            // no value is set on the row field. With several checked items, the
                            // last one in list order wins.
                            for (WorkflowFormComponentRadioItemModel itemModel : paramsModel.getItem()) {
                                if (itemModel.isCheck()) {
                                    subRecordFieldModel.setFieldValue(itemModel.getValue());
                                }
                            }
                            subRecordFields.add(subRecordFieldModel);
                        }
                    } else if (WorkflowFormComponentNameConst.address.equals(fieldWidgetType)) {//地址
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            // Address fields take the stored value as their text; other address
                            // data is not read here.
                            WorkflowFormComponentAddressParamsModel fieldAddressParamsModel = getFieldAddressParamsModel(StringUtil.nullToEmpty(fieldValue));
                            WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            formComponentParamsModel.setAddressParamsModel(fieldAddressParamsModel);
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            baseActivity.getToast().showText("子表表格列表组件" + fieldWidgetType + "无效");
                        }
                    } else if (WorkflowFormComponentNameConst.instruction.equals(fieldWidgetType)) {//填写指示
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            // Instruction fields take their name from the field id. They show the
                            // fixed link text "查看", and the dialog body comes from the field's
                            // default value; the form value is not read.
                            String id = fieldModel.getId();//以字段id作为字段名
                            WorkflowFormComponentInstructionParamsModel paramsModel = getFieldInstructionParamsModel("查看", StringUtil.nullToEmpty(fieldModel.getDefaultValue()));
                            WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, id, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            formComponentParamsModel.setInstructionParamsModel(paramsModel);
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            baseActivity.getToast().showText("子表表格列表组件" + fieldWidgetType + "无效");
                        }
                    } else if (WorkflowFormComponentNameConst.refrence.equals(fieldWidgetType)) {//参考(字段关系)
                        if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                            // The whole extension map is passed on, so subtableRefrenceDicId and
                            // subtableRefrenceDicEdit configure the reference component.
                            WorkflowFormComponentRefrenceParamsModel fieldRefrenceParamsModel = getFieldRefrenceParamsModel(StringUtil.nullToEmpty(fieldValue), widgetExtend);
                            WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                            formComponentParamsModel.setRefrenceParamsModel(fieldRefrenceParamsModel);
                            WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                            formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                        } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                            //子表表格列表项组件
                            baseActivity.getToast().showText("子表表格列表组件" + fieldWidgetType + "无效");
                        }
                    } else {
                        // Unknown widget types show a toast for every build type and create
                        // nothing.
                        baseActivity.getToast().showText("组件" + fieldWidgetType + "无效");
                    }
                } else if ("container".equals(fieldType)) {//容器
                    // A container with null or empty children renders nothing and shows no
                    // message.
                    List<WorkflowFormEngineDataFieldModel> containerFields = fieldModel.getChildren();//容器内包含的字段数据
                    if (containerFields != null && containerFields.size() > 0) {
                        fieldWidgetType = fieldModel.getWidgetType();//容器类型
                        // Unlike plain fields, a container's editability and visibility use only
                        // its own flags, not the group's. isEdit false still locks it.
                        fieldEditable = fieldModel.isEditable();//是否可编辑
                        Map<String, Object> widgetExtend = fieldModel.getWidgetExtend();//额外参数
                        if (!isEdit) {//在不可编辑状态下，所有组件都无法编辑。
                            fieldEditable = false;
                        }
                        fieldLabel = fieldModel.getLableName();//容器组件的label
                        // The container id names the component. The child fields keep their own
                        // metaClassProperty names for value lookup.
                        fieldName = fieldModel.getId();//以容器id作为字段名
                        fieldVisible = fieldModel.isVisible();
                        if (widgetExtend != null && widgetExtend.containsKey("isLineHidden")) {//是否隐藏分割线
                            isLineHidden = StringUtil.nullToBoolean(widgetExtend.get("isLineHidden"));
                        } else {
                            isLineHidden = false;
                        }
                        //流程中的容器,组装容器组件
                        if (WorkflowFormComponentNameConst.containerText.equals(fieldWidgetType)) {//容器文字对象
                            if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                                //组装容器文字
                                List<WorkflowFormComponentContainerTextParamsModel> paramsModelList = getContainerTextParamsModel(formValueMap, containerFields);
                                // Container text is passed false for textIsRightAlign, so it is
                                // left-aligned; the other container kinds below pass true.
                                WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, false, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                                formComponentParamsModel.setContainerTextParamsModelList(paramsModelList);
                                WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                                formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                            } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                                //子表表格列表项组件
                                baseActivity.getToast().showText("子表容器组件" + fieldWidgetType + "无效");
                            }
                        } else if (WorkflowFormComponentNameConst.containerCheckbox.equals(fieldWidgetType)) {//容器复选框
                            if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                                //组装容器复选框
                                WorkflowFormComponentCheckBoxParamsModel paramsModel = getContainerCheckBoxParamsModel(formValueMap, containerFields);
                                WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                                formComponentParamsModel.setContainerCheckBoxParamsModel(paramsModel);
                                WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                                formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                            } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                                //子表表格列表项组件
                                baseActivity.getToast().showText("子表容器组件" + fieldWidgetType + "无效");
                            }
                        } else if (WorkflowFormComponentNameConst.containerDateTime.equals(fieldWidgetType)) {//容器日期时间
                            if (buildType.equals(WorkflowFormFieldBuildConst.build_type_mainField) || buildType.equals(WorkflowFormFieldBuildConst.build_type_subField)) {
                                //组装容器日期时间
                                WorkflowFormComponentContainerDatetimeParamsModel paramsModel = getContainerDateTimeParamsModel(formValueMap, containerFields);
                                WorkflowFormComponentParamsModel formComponentParamsModel = getFormComponentParamsModel(buildType, groupModelList, tableName, fieldName, fieldLabel, fieldWidgetType, true, fieldEditable, fieldVisible, isLineHidden, mobileEventClass, nodeCode);
                                formComponentParamsModel.setContainerDatetimeParamsModel(paramsModel);
                                WorkflowFormBuild formBuild = new WorkflowFormBuild(baseActivity, baseActivity);
                                formBuild.buildComponentUi(lL_layout, formComponentParamsModel);
                            } else if (buildType.equals(WorkflowFormFieldBuildConst.build_type_subList)) {
                                //子表表格列表项组件
                                WorkflowFormComponentContainerDatetimeParamsModel paramsModel = getContainerDateTimeParamsModel(formValueMap, containerFields);
                                // In a list row, the three container parts are combined into one
                                // display string by
                                // WorkflowFormComponentUiContainerDateTimeUtil.getValue. The row
                                // label is the date child's label, not the container label.
                                String final_value = WorkflowFormComponentUiContainerDateTimeUtil.getValue(paramsModel);
                                WorkflowFormSubRecordFieldModel subRecordFieldModel = new WorkflowFormSubRecordFieldModel();
                                subRecordFieldModel.setLabelName(paramsModel.getDateFieldLabel());
                                subRecordFieldModel.setFieldValue(final_value);
                                subRecordFields.add(subRecordFieldModel);
                            }
                        } else {
                            // An unknown container widget type shows a toast for every build type
                            // and renders nothing.
                            baseActivity.getToast().showText("容器组件" + fieldWidgetType + "无效");
                        }
                    }
                }
            }
        }
    }

    /**
     * 构建子表表格组件
     *
     * @param actExecutor
     * @param baseActivity
     * @param wFormGroupModel
     * @param groupModelList
     * @param formValueMap
     * @param isEdit
     */
    public static synchronized void buildSubGridUiComponent(WorkFlowTaskExecutor actExecutor, BaseActivity baseActivity, WorkflowFormEngineDataGroupModel wFormGroupModel, List<WorkflowFormEngineDataGroupModel> groupModelList, Map<String, Object> formValueMap, boolean isEdit, String mobileEventClass, String nodeCode) {
        // metaClassProperty is the key of the sub-table rows inside formValueMap. metaClass serves
        // as the table name that keys views and the adapter registry below.
        String metaClassProperty = wFormGroupModel.getMetaClassProperty();
        String tableName = wFormGroupModel.getMetaClass();
        String lableName = wFormGroupModel.getLableName();
        boolean subTableIsVisible = wFormGroupModel.isVisible();
        List<WorkflowFormEngineDataFieldModel> children = wFormGroupModel.getChildren();
        // formValueMap must be non-null here, unlike in buildFiledUiComponent. The stored value
        // must be a List of maps, or the cast fails when an element is used. A missing key simply
        // means no rows.
        List<Map<String, Object>> subGridDatas = (List<Map<String, Object>>) formValueMap.get(metaClassProperty);
        List<WorkflowFormSubRecordModel> subRecordModelList = new ArrayList<>();
        if (subGridDatas != null && subGridDatas.size() > 0) {
            for (Map<String, Object> rawData : subGridDatas) {
                // Null rows are skipped, so a record's position in subRecordModelList counts only
                // non-null rows.
                if (rawData != null) {
                    WorkflowFormSubRecordModel subRecordModel = new WorkflowFormSubRecordModel();
                    // Every record shares the same children list, the group's field definitions,
                    // and gets its own row map.
                    subRecordModel.setSubFieldList(children);
                    subRecordModel.setSubRecordData(rawData);
                    subRecordModelList.add(subRecordModel);
                }
            }
        }
        //子表列表项组件（子表的子组件）
        LinearLayout subArea = (LinearLayout) baseActivity.findViewById(R.id.workflow_form_subArea);
        WorkflowFormComponentSubGrid subGrid = new WorkflowFormComponentSubGrid(baseActivity);
        // getLinearLayout runs before the two view lookups below, which fetch gridListView and
        // gridListAdd by the same tableName and view-type keys.
        subGrid.getLinearLayout(subArea, tableName, lableName, WorkflowFormComponentKeyViewTypeConst.viewType_subGrid, subTableIsVisible);
        //加载适配器
        WorkflowFormSubRecordAdapter adapter = new WorkflowFormSubRecordAdapter(actExecutor, baseActivity, subRecordModelList, isEdit, wFormGroupModel.isAddable(), wFormGroupModel.isDeletable(), metaClassProperty, groupModelList);
        WorkFlowFormListView gridListView = (WorkFlowFormListView) WorkflowFormMainComponentViewManage.getView(tableName, "gridListView", WorkflowFormComponentKeyViewTypeConst.viewType_subGrid);
        // The adapter is registered under tableName before it is bound, so other code can find
        // this table's adapter by table name.
        WorkflowFormSubTableAdapterManage.addAdapter(tableName, adapter);//把表名和对应的适配器管理在一起。
        gridListView.setAdapter(adapter);
        gridListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In read-only mode, tapping a row does nothing, so rows can be viewed in the list
                // but not opened.
                if (!isEdit) {//如果不是可编辑状态，则不需要动作。
                    return;
                }
                Intent subIntent = new Intent(baseActivity, WorkflowFormSubActivity.class);
                subIntent.putExtra("title", lableName);
                subIntent.putExtra("tableName", tableName);
                subIntent.putExtra("metaClassProperty", metaClassProperty);//子表标识
                subIntent.putExtra("editMode", isEdit);
                subIntent.putExtra("mobileEventClass", mobileEventClass);
                subIntent.putExtra("nodeId", nodeCode);
                // The clicked record is looked up by adapter position in the same
                // subRecordModelList given to the adapter, so that list and the adapter's rows
                // must stay aligned. The record is sent as fastjson text together with its index
                // so the result can update that row.
                subIntent.putExtra("subRecord", JSONObject.toJSONString(subRecordModelList.get(position)));
                subIntent.putExtra("subRecordIndex", position);
                // The task model is passed as an object rather than as JSON text, unlike the form
                // values and group list on the following lines.
                subIntent.putExtra("taskJson", actExecutor.getTaskListModel());//流程任务主表数据
                subIntent.putExtra("formAllValueMap", JSONObject.toJSONString(actExecutor.getFormValueMap()));//流程所有表单对应的数据
                subIntent.putExtra("groupModelList", JSONObject.toJSONString(groupModelList));//流程所有表单数据
                subIntent.putExtra("isCreate", false);
                // Editing and adding both use request code 101. The isCreate extra is what tells
                // the launched activity which case it is handling.
                baseActivity.startActivityForResult(subIntent, 101);//更新
            }
        });
        //子表表格组件的子组件 添加
        ImageView gridListAdd = (ImageView) WorkflowFormMainComponentViewManage.getView(tableName, "gridListAdd", WorkflowFormComponentKeyViewTypeConst.viewType_subGridAdd);
        // Only the group's addable flag hides the add button; isEdit is not consulted. The click
        // listener below is attached even when the button is hidden.
        if (!wFormGroupModel.isAddable()) {//不可添加。
            gridListAdd.setVisibility(View.GONE);
        }
        gridListAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row starts as the shared field definitions plus an empty HashMap. No
                // subRecordIndex is sent, because the row has no position yet.
                WorkflowFormSubRecordModel subRecordModel = new WorkflowFormSubRecordModel();
                subRecordModel.setSubFieldList(children);
                subRecordModel.setSubRecordData(new HashMap<String, Object>());
                Intent subIntent = new Intent(baseActivity, WorkflowFormSubActivity.class);
                subIntent.putExtra("title", lableName);//标签
                subIntent.putExtra("tableName", tableName);
                subIntent.putExtra("metaClassProperty", metaClassProperty);//子表标识
                subIntent.putExtra("editMode", isEdit);
                subIntent.putExtra("mobileEventClass", mobileEventClass);
                subIntent.putExtra("nodeId", nodeCode);
                subIntent.putExtra("subRecord", JSONObject.toJSONString(subRecordModel));
                subIntent.putExtra("taskJson", actExecutor.getTaskListModel());//流程任务主表数据
                subIntent.putExtra("formAllValueMap", JSONObject.toJSONString(actExecutor.getFormValueMap()));//流程所有表单对应的数据
                subIntent.putExtra("groupModelList", JSONObject.toJSONString(groupModelList));//流程所有表单数据
                subIntent.putExtra("isCreate", true);
                baseActivity.startActivityForResult(subIntent, 101);//添加
            }
        });

    }
}
