// Replacement for the Tencent statistics SDK's event type enum: each type with the number written as "et".
package com.tencent.stat.a;

public enum f {
    SESSION_ENV(1),
    MONITOR_STAT(2);

    private final int value;

    f(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }
}
