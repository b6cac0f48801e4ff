// Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): subscribers are found by reflection
// (@Subscriber methods with one parameter, private ones too) and get each event posted with their tag
// whose type fits the parameter, on the main thread. Registering an object twice keeps it once.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static final EventBus instance = new EventBus();

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }
    }

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return instance;
    }

    public synchronized void register(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) {
                return;
            }
        }
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber annotation = m.getAnnotation(Subscriber.class);
                if (annotation != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, m, annotation.tag()));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) {
                gone.add(s);
            }
        }
        mSubscriptions.removeAll(gone);
    }

    /**
     * Only the tagged form of post exists here; AndroidEventBus also has post(event) with its
     * default tag, and sticky posting.
     */
    public void post(final Object event, final String tag) {
        for (final Subscription s : mSubscriptions) {
            if (s.tag.equals(tag) && accepts(s.method.getParameterTypes()[0], event)) {
                // Every delivery goes through the main looper; AndroidEventBus also honours the
                // @Subscriber mode, such as POST or ASYNC, which this stub has no field for.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mSubscriptions.contains(s)) {
                            return;
                        }
                        try {
                            s.method.invoke(s.subscriber, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        if (type.isPrimitive()) {
            type = type == int.class ? Integer.class : type == float.class ? Float.class : type == boolean.class ? Boolean.class
                    : type == long.class ? Long.class : type == double.class ? Double.class : type == byte.class ? Byte.class
                    : type == short.class ? Short.class : Character.class;
        }
        return type.isInstance(event);
    }
}
