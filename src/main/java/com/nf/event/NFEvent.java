package com.nf.event;

/**
 * One push on the bus: its type and the arguments in the order they were pushed. An index past
 * the arguments gives null (0 and false for the primitive getters).
 */
public class NFEvent {
    public String mType;
    private final Object[] mArgs;

    public NFEvent(String type, Object... args) {
        mType = type;
        mArgs = args == null ? new Object[0] : args;
    }

    public int getCount() {
        return mArgs.length;
    }

    public Object getObject(int index) {
        return index < mArgs.length ? mArgs[index] : null;
    }

    public String getString() {
        return getString(0);
    }

    public String getString(int index) {
        Object value = getObject(index);
        return value == null ? null : value.toString();
    }

    public int getInt(int index) {
        Object value = getObject(index);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public boolean getBool(int index) {
        Object value = getObject(index);
        return value != null && (Boolean) value;
    }
}
