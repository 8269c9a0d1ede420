/*
 * An int stored under flag_keyName picks one of the four modes below, numbered 1 to 4.
 */
package koa.android.demo.common.constant;

/**
 * 手势密码页面打开方式
 */
public class ShoushiDrawConst {
    public static final String flag_keyName = "shoushiDrawFlag";
    /** 设置手势 */
    public static final int flag_seeting = 1;
    /** 修改手势 */
    public static final int flag_modify = 2;
    /** 手势登录 */
    public static final int flag_login_shoushi = 3;
    /** 手势+指纹登录 */
    public static final int flag_login_shouishi_zhiwen = 4;
}
