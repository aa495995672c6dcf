/*
 * Subscribe looks up, by reflection, a method taking one NFEvent on the target's class or a
 * superclass, and adds it to the channel once. A push builds a fresh NFEvent for each subscriber
 * and invokes them in subscription order. A handler's exception is logged, and the remaining
 * subscribers still run. A channel's list is created on its first subscription and is never
 * removed.
 */
package com.nf.notification;

import com.nf.event.NFEvent;
import com.nf.util.NFDebug;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bus every module talks through: a channel name maps to the handlers subscribed to it, each
 * a method taking one NFEvent. A push calls them at once, on the caller's thread.
 */
public class NFNotification {

    /**
     * Copy-on-write lists let a push iterate while another thread subscribes; the iteration sees
     * the list as it stood when it began.
     */
    private static final Map<String, List<Subscriber>> mChannels = new ConcurrentHashMap<>();

    private static class Subscriber {
        final Object target;
        final Method method;

        Subscriber(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    public static void Subscribe(String name, Object target, String methodName) {
        // Matches by name with exactly one NFEvent parameter; overloads with other parameters are
        // not found.
        Method method = findMethod(target.getClass(), methodName);
        if (method == null) {
            NFDebug.LogE("NFNotification no method " + methodName + "(NFEvent) in " + target.getClass().getName());
            return;
        }
        List<Subscriber> list = mChannels.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
        // Duplicates are judged by target identity plus method, so subscribing the same object
        // twice does nothing, while two equal but distinct objects both subscribe.
        for (Subscriber s : list) {
            if (s.target == target && s.method.equals(method)) {
                return;
            }
        }
        list.add(new Subscriber(target, method));
    }

    public static void Push(String name, String type, Object... args) {
        PushGetObject(name, type, args);
    }

    /**
     * Calls every subscriber of the channel and returns the first non-null value one returns.
     */
    public static Object PushGetObject(String name, String type, Object... args) {
        List<Subscriber> list = mChannels.get(name);
        if (list == null) {
            return null;
        }
        Object result = null;
        for (Subscriber s : list) {
            try {
                // Every subscriber's NFEvent wraps the same args array. A void handler returns
                // null, so only a handler with a return value can supply the result.
                Object value = s.method.invoke(s.target, new NFEvent(type, args));
                if (result == null) {
                    result = value;
                }
            } catch (ReflectiveOperationException e) {
                // Method.invoke wraps anything the handler throws, unchecked exceptions included,
                // in InvocationTargetException, so the handler's own exception is logged and none
                // escapes the push.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                NFDebug.LogE("NFNotification " + name + "/" + type + ": " + cause);
            }
        }
        return result;
    }

    private static Method findMethod(Class<?> cls, String methodName) {
        // Walks up from the target's class, so an inherited handler is found; a subclass's own
        // declaration wins over the superclass's.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, NFEvent.class);
                // Lets private handler methods be invoked.
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
