// Stand-in for Meituan Robust (com.meituan.robust), not served by any registry: runs the app's
// PatchManipulate on its own thread (fetch the list, then for each patch ensure and verify it) and
// reports through the callback. Loading a patch's code into the running classes is what a JVM can't do
// here, so every verified patch is reported as not applied.
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public class PatchExecutor extends Thread {
    protected Context context;
    protected PatchManipulate patchManipulate;
    protected RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            robustCallBack.onPatchListFetched(true, true, patches);
            for (Patch patch : patches) {
                boolean fetched = patchManipulate.ensurePatchExist(patch);
                robustCallBack.onPatchFetched(fetched, true, patch);
                try {
                    if (fetched && patchManipulate.verifyPatch(context, patch)) {
                        robustCallBack.logNotify("patch code can't be loaded on this host: " + patch.getName(), "PatchExecutor.run");
                    }
                } catch (Throwable t) {
                    robustCallBack.exceptionNotify(t, "PatchExecutor.patch");
                }
                robustCallBack.onPatchApplied(false, patch);
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "PatchExecutor.run");
        }
    }
}
