/*
 * Headless fragment that launches the selector activity with request code 100. When that activity
 * returns RESULT_OK, it reads the "fileName" and "filePath" extras and passes them to the stored
 * callback.
 */
package koa.android.demo.shouye.workflow.component.plugs.fileseletor.build;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import koa.android.demo.shouye.workflow.component.plugs.fileseletor.activity.FileComponentSelectorActivity;
import koa.android.demo.shouye.workflow.component.plugs.fileseletor.callback.FileComponentSelectFileCallback;

public class FileComponentSelectorFragment extends Fragment {
    private FileComponentSelectFileCallback fileComponentSelectFileCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the stored callback across configuration changes while the
        // selector activity is in front.
        setRetainInstance(true);
    }

    public void start(FileComponentSelectFileCallback fileComponentSelectFileCallback) {
        this.fileComponentSelectFileCallback=fileComponentSelectFileCallback;
        Intent selector_intent = new Intent(getContext(), FileComponentSelectorActivity.class);
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(selector_intent, 100);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, and a result with no callback set is
        // dropped.
        if (Activity.RESULT_OK == resultCode&&100 == requestCode) {
            if (fileComponentSelectFileCallback != null) {
                String filePath = data.getStringExtra("filePath");
                String fileName=data.getStringExtra("fileName");
                fileComponentSelectFileCallback.selectFile(fileName,filePath);
            }
        }
    }
}
