/*
 * Provides helpers for turning picker text into user values. One pulls the part between angle
 * brackets out of a display string, and the other splits a space-separated string into
 * AddressUserModel entries.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.util;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;

public class AddressUserUtil {

    /**
     * 从 username <username> 格式中取出尖括号内的部分
     */
    public static String getForamtUserName(String userName){
        // Null becomes empty and surrounding whitespace is dropped before the checks.
        userName = StringUtil.nullToEmpty(userName).trim();
        if(!"".equals(StringUtil.nullToEmpty(userName))){
            if(userName.contains("<") && userName.contains(">")){
                userName.substring(0, userName.indexOf("<"));
                // Takes everything after the first < up to, but excluding, the last character,
                // e.g. 'Tom <tom01>' gives 'tom01'. Text without both brackets, or empty input,
                // gives an empty string.
                userName = userName.substring(userName.indexOf("<") + 1, userName.length() - 1);
            } else {
                userName = "";
            }
        } else {
            userName = "";
        }

        return userName;
    }

    /**
     * 一定会返回的
     */
    public synchronized static List<AddressUserModel> strToList(String selectUserStr){
        List<AddressUserModel> addressUserModelList = new ArrayList<>();

        if(!"".equals(selectUserStr)){
            // Splitting on single spaces leaves empty tokens for repeated spaces, e.g. 'a  b'
            // gives a, empty, b; the empty tokens are skipped below.
            String[] userArray = selectUserStr.split(" ");

            if(userArray != null){
                for(int i = 0; i < userArray.length; i++){
                    String addressUser = StringUtil.nullToEmpty(userArray[i]).trim();
                    if(!"".equals(addressUser)){
                        AddressUserModel addressUserModel = new AddressUserModel();
                        // Each token serves as both the id and the name of its entry.
                        addressUserModel.setId(addressUser);
                        addressUserModel.setName(addressUser);
                        addressUserModelList.add(addressUserModel);
                    }
                }
            }
        }

        return addressUserModelList;
    }

}
