package com.caldevik.bp.api_model;

import java.io.Serializable;

/**
 * 服务端响应消息：
 */
public class BaseMessage implements Serializable {
    /**
     * 错误code（不为0表示错误）
     */
    public int err;
    /**
     * 错误消息
     */
    public String msg;
}
