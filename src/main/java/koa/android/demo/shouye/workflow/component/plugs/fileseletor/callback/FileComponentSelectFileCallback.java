/*
 * Receives the chosen file's name and path from the selector fragment.
 */
package koa.android.demo.shouye.workflow.component.plugs.fileseletor.callback;

public interface FileComponentSelectFileCallback {
    void selectFile(String fileName,String path);
}
