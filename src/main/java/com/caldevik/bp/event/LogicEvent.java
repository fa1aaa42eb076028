package com.caldevik.bp.event;

import android.os.Bundle;

/**
 * The EventBus event between screens: one number, read as what, type, code or cmd, and what it
 * carries in data (e.g. the chosen brand under "brand").
 */
public class LogicEvent extends LogicManage {
    public int what;
    public int type;
    public int cmd;
    public Bundle data;

    public LogicEvent(int what) {
        this.what = what;
        this.type = what;
        this.code = what;
        this.cmd = what;
    }
}
