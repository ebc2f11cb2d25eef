package io.github.retrooper.packetevents.event.manager;

import io.github.retrooper.packetevents.event.PacketEvent;
import io.github.retrooper.packetevents.event.PacketListener;
import io.github.retrooper.packetevents.event.annotation.PacketHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;

/**
 * Stand-in for the PacketEvents 1.x event manager (stubs/): calls each {@code @PacketHandler}
 * method whose parameter the packet event is an instance of, in registration order.
 */
public class EventManager {

    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    public void registerListener(PacketListener listener) {
        for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(PacketHandler.class) && method.getParameterTypes().length == 1
                        && PacketEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    method.setAccessible(true);
                    handlers.add(new Object[] {listener, method});
                }
            }
        }
    }

    /**
     * Runs handlers in registration order and ignores priority, whereas the library orders
     * listeners by priority.
     */
    public void callEvent(PacketEvent event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().reportError("Packet listener " + handler[0].getClass().getSimpleName()
                        + " failed on packet " + event.getPacketId(), e.getCause());
            } catch (IllegalAccessException e) {
                Bukkit.getServer().reportError("Packet listener failed", e);
            }
        }
    }
}
