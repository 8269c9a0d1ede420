package kotlin;

import kotlin.internal.a;
import kotlin.internal.f;
import kotlin.reflect.KProperty0;

import org.b.a.d;

@u(a = 2, b = {1, 1, 10}, c = {1, 0, 2}, d = "\0\u000e\n\0\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0002\b\u0004\"#\u0010\0\u001a\u00020\u0001*\u0006\u0012\u0002\b\u00030\u00028\u00c6\u0002X\u0087\u0004\u00a2\u0006\f\u0012\u0004\b\u0003\u0010\u0004\u001a\u0004\b\0\u0010\u0005\u00a8\u0006\u0006", e = {"isInitialized",
        "", "Lkotlin/reflect/KProperty0;", "isInitialized$annotations", "(Lkotlin/reflect/KProperty0;)V",
        "(Lkotlin/reflect/KProperty0;)Z", "kotlin-stdlib"})
public final class k {
    private static final boolean isInitialized(@a @d KProperty0<?> property) throws Throwable {
        throw new NotImplementedError("Implementation is intrinsic");
    }

    // Carries the annotations of the isInitialized property
    @ac(a = "1.2")
    @f
    public static void isInitialized$annotations(KProperty0 property) {
    }
}
