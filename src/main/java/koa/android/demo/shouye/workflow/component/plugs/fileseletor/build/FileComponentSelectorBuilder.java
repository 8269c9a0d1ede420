/*
 * Opens the file selector from an activity through a headless fragment. The caller builds a
 * Builder with the activity, sets the callback, then calls start. start replaces any earlier
 * selector fragment, attaches a fresh one, and hands it the callback so the chosen file comes back
 * through it.
 */
package koa.android.demo.shouye.workflow.component.plugs.fileseletor.build;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import koa.android.demo.shouye.workflow.component.plugs.fileseletor.callback.FileComponentSelectFileCallback;

public class FileComponentSelectorBuilder {
    private Builder mBuilder;

    public FileComponentSelectorBuilder(Builder builder) {
        this.mBuilder=builder;
    }

    public static class Builder {
        private Activity activity;
        private FileComponentSelectFileCallback fileComponentSelectFileCallback;

        public Builder(Activity activity) {
            this.activity=activity;
            new FileComponentSelectorBuilder(this);
        }

        /**
         * Stores the callback that will receive the chosen file and returns the builder for
         * chaining.
         */
        public Builder setTestCallBack(FileComponentSelectFileCallback fileComponentSelectFileCallback) {
            this.fileComponentSelectFileCallback = fileComponentSelectFileCallback;
            return this;
        }

        public void start() {
            // The cast throws ClassCastException unless the activity passed to the Builder is a
            // FragmentActivity.
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Removing a fragment left under the same tag keeps a single selector fragment
            // attached, so a result reaches only the newest callback.
            Fragment previousFragment = supportFragmentManager.findFragmentByTag(FileComponentSelectorFragment.class.getName());
            if (previousFragment != null) {
                supportFragmentManager.beginTransaction().remove(previousFragment).commit();
            }
            FileComponentSelectorFragment currentFragment = new FileComponentSelectorFragment();
            // Attach the headless fragment and run the commit at once so it can start the selector
            supportFragmentManager.beginTransaction().add(currentFragment,FileComponentSelectorFragment.class.getName()).commit();
            supportFragmentManager.executePendingTransactions();
            currentFragment.start(fileComponentSelectFileCallback);
        }


    }
}
