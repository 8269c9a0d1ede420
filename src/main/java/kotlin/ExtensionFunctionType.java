package kotlin;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.a;
import kotlin.annotation.d;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@a
@d(a = AnnotationTarget.TYPE)
@Target({})
@u(a = 1, b = {1, 1, 10}, c = {1, 0, 2}, d = "\0\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\0\b\u0087\u0002\u0018\u00002\u00020\u0001B\0\u00a8\u0006\u0002", e = {"Lkotlin/ExtensionFunctionType;",
        "", "kotlin-stdlib"})
public @interface ExtensionFunctionType {
}
