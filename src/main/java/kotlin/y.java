package kotlin;

import kotlin.internal.f;
import kotlin.jvm.a.a;

@u(a = 5, b = {1, 1, 10}, c = {1, 0, 2}, d = "\0\u0018\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\u001a\u0011\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\u0087\b\u001a\u001f\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005H\u0087\b\u00a8\u0006\u0007", e = {"assert",
        "", "value", "", "lazyMessage", "Lkotlin/Function0;", "", "kotlin-stdlib"}, f = "kotlin/PreconditionsKt", h = 1)
public class y {
    @f
    private static final void a(boolean value) throws Throwable {
        if (ap.a && !value) {
            throw new AssertionError("Assertion failed");
        }
    }

    @f
    private static final void a(boolean value, a<? extends Object> lazyMessage) throws Throwable {
        if (ap.a && !value) {
            Object message = lazyMessage.invoke();
            throw new AssertionError(message);
        }
    }
}
