/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package koa.android.demo.react;

public class GoReactPageActivity {
}
