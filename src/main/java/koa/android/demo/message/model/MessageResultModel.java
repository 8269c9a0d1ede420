package koa.android.demo.message.model;

/**
 * 消息列表返回结果 (MessageCache 只持有它, 不读取任何成员)
 */
public class MessageResultModel {
}
