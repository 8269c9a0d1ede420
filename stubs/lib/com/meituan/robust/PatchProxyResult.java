// Stand-in for Meituan Robust (com.meituan.robust), not served by any registry: what a patch guard answers.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
