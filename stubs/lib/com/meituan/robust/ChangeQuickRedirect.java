// Stand-in for Meituan Robust (com.meituan.robust), not served by any registry: the hook that a loaded
// patch puts into a class's static changeQuickRedirect field.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] paramArrayOfObject);

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);
}
