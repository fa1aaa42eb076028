/*
 * Carries a throwable and a flag saying whether error UI should be suppressed, both fixed at
 * construction, plus an execution scope object that can be set and read afterwards through
 * HasExecutionScope.
 */
package org.greenrobot.eventbus.util;

public class f implements HasExecutionScope {
    protected final Throwable a;
    protected final boolean b;
    private Object c;

    public f(Throwable throwable) {
        this.a = throwable;
        b = false;
    }

    public f(Throwable throwable, boolean suppressErrorUi) {
        this.a = throwable;
        this.b = suppressErrorUi;
    }

    public Throwable getThrowable() {
        return a;
    }

    public boolean isSuppressErrorUi() {
        return b;
    }

    @Override
    public Object getExecutionScope() {
        return c;
    }

    @Override
    public void setExecutionScope(Object executionContext) {
        this.c = executionContext;
    }
}
