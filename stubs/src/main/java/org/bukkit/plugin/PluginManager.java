package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Stand-in for Bukkit's PluginManager (stubs/): calls each {@code @EventHandler} method (private
 * ones and inherited ones too) whose parameter the event is an instance of (a teleport only its own
 * listeners, as in Bukkit), from LOWEST to MONITOR priority, skipping ignoreCancelled handlers for a
 * cancelled event. It also holds the plug-in commands and the default of each plug-in permission.
 */
public class PluginManager {

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<String, String> permissionDefaults = new ConcurrentHashMap<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                if (annotation != null && method.getParameterTypes().length == 1
                        && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    method.setAccessible(true);
                    handlers.add(new Handler(listener, method, annotation));
                }
            }
        }
    }

    public void callEvent(Event event) {
        List<Handler> matching = new ArrayList<>();
        for (Handler handler : handlers) {
            Class<?> type = handler.method.getParameterTypes()[0];
            // As in Bukkit, a teleport has its own handler list, so move listeners do not hear it.
            if (type.isInstance(event) && !(event instanceof PlayerTeleportEvent && type != PlayerTeleportEvent.class)) {
                matching.add(handler);
            }
        }
        matching.sort((a, b) -> a.annotation.priority().compareTo(b.annotation.priority()));
        for (Handler handler : matching) {
            if (handler.annotation.ignoreCancelled() && event instanceof Cancellable
                    && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().reportError("Could not pass event " + event.getEventName() + " to "
                        + handler.listener.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                Bukkit.getServer().reportError("Could not pass event " + event.getEventName(), e);
            }
        }
    }

    /** Makes a plugin.yml command reachable by its name and its aliases. */
    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(Locale.ROOT), command);
        for (String alias : command.getAliases()) {
            commands.put(alias.toLowerCase(Locale.ROOT), command);
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** The plugin.yml default of a permission: true, false, op or not op. */
    public void setPermissionDefault(String permission, String value) {
        permissionDefaults.put(permission, value.toLowerCase(Locale.ROOT));
    }

    /** Whether a sender holds the permission without it being given: unknown ones are for ops. */
    public boolean isGrantedByDefault(String permission, boolean op) {
        String value = permissionDefaults.get(permission);
        if (value == null || value.equals("op")) {
            return op;
        }
        if (value.equals("not op") || value.equals("notop")) {
            return !op;
        }
        return value.equals("true");
    }

    private static final class Handler {

        final Object listener;
        final Method method;
        final EventHandler annotation;

        Handler(Object listener, Method method, EventHandler annotation) {
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }
}
