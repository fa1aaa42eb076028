package com.caldevik.bp.event;

/**
 * An event code. Subscribers of this type also receive every LogicEvent (EventBus delivers by supertype).
 */
public class LogicManage {
    public int code;
}
