/*
 * Single no-argument callback, onLoadMore, that callers invoke on implementers.
 */
package koa.android.demo.ui.base;

public interface ILoadListener {
  void onLoadMore();
}
