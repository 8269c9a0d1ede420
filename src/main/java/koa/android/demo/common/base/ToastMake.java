/*
 * Shows short toasts for the context it was made with. The error and success variants only put a
 * cross or a tick mark before the text.
 */
package koa.android.demo.common.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框工具类
 */
public class ToastMake {

    /**
     * Held for the helper's lifetime; BaseActivity and BaseFragment pass their own page.
     */
    private Context _context;

    public ToastMake(Context context) {
        this._context = context;
    }

    public void showText(String text) {
        Toast.makeText(_context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 错误提示
     */
    public void showCustomErrorIcon(String text) {
        Toast.makeText(_context, "✕ " + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 成功提示
     */
    public void showCustomSucessIcon(String text) {
        Toast.makeText(_context, "✓ " + text, Toast.LENGTH_SHORT).show();
    }
}
