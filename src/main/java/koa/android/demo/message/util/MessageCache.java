/*
 * Keeps one MessageResultModel in a static field, shared process-wide.
 */
package koa.android.demo.message.util;

import koa.android.demo.message.model.MessageResultModel;

public class MessageCache {
    public static MessageResultModel messageResultModel;
}
