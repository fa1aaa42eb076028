package com.caldevik.bp.event;

/**
 * The EventBus event between screens: one number, read as what, type or code.
 */
public class LogicEvent extends LogicManage {
    public int what;
    public int type;

    public LogicEvent(int what) {
        this.what = what;
        this.type = what;
        this.code = what;
    }
}
