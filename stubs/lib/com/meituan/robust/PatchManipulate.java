// Stand-in for Meituan Robust (com.meituan.robust), not served by any registry: the app's side of patch
// loading (fetch the list, verify a patch, make sure its file is there).
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {
    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
