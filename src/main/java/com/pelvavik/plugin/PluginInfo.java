package com.pelvavik.plugin;

/**
 * The class and the static method that start a loaded plugin.
 */
public class PluginInfo {
    public final String className;
    public final String methodName;

    public PluginInfo(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }
}
