/*
 * Host entry point that starts a plugin by identity and version with free arguments; reflection
 * exceptions pass straight to the caller.
 */
package com.pelvavik.plugin;

import java.lang.reflect.InvocationTargetException;

/**
 * 宿主调用的插件启动入口
 */
public interface PluginStarter {
    boolean startPlugin(int pluginIdentity, int pluginVersion, Object... args)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
