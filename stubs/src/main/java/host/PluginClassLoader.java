package host;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Part of the stand-in host (stubs/): loads a plug-in's classes and resources from its own jar or
 * folder first, so each start gets a fresh copy of the plug-in even where the same classes are on
 * the host's class path too, as they are in the plug-in's tests.
 */
class PluginClassLoader extends URLClassLoader {

    PluginClassLoader(URL location, ClassLoader host) {
        super(new URL[] {location}, host);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                try {
                    type = findClass(name);
                } catch (ClassNotFoundException notInPlugin) {
                    type = super.loadClass(name, false);
                }
            }
            if (resolve) {
                resolveClass(type);
            }
            return type;
        }
    }

    @Override
    public URL getResource(String name) {
        URL own = findResource(name);
        return own != null ? own : super.getResource(name);
    }
}
