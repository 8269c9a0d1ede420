// Stand-in for Meituan Robust (com.meituan.robust), not served by any registry: the guards at the top of
// the app's methods. With no patch loaded (changeQuickRedirect null) every guard answers "not supported",
// so the original method bodies run; a set redirect is asked by "class:method number".
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(args, current, redirect, isStatic, methodNumber, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(args, current, redirect, isStatic, methodNumber, paramTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect,
                                    boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodName(current, methodNumber), withThis(args, current, isStatic));
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect,
                                        boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect.accessDispatch(methodName(current, methodNumber), withThis(args, current, isStatic));
    }

    public static void accessDispatchVoid(Object[] args, Object current, ChangeQuickRedirect redirect,
                                          boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        redirect.accessDispatch(methodName(current, methodNumber), withThis(args, current, isStatic));
    }

    private static String methodName(Object current, int methodNumber) {
        return (current == null ? "" : current.getClass().getName()) + ":" + methodNumber;
    }

    private static Object[] withThis(Object[] args, Object current, boolean isStatic) {
        if (isStatic) {
            return args;
        }
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = current;
        return all;
    }
}
