/*
 * Loads a plugin by identity and version and invokes its entry method at most once per ad slot.
 * startPlugin gets a class loader and PluginInfo from Utils.loadPlugin. It builds a parameter map
 * from the context and the slot, marks the slot initialized, then calls the method named in
 * PluginInfo through Utils.invokeMethod.
 */
package com.pelvavik.plugin;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 插件初始化入口
 */
public class PluginInitializer implements PluginStarter {
    /**
     * Returns false when the plugin is not loaded, or the slot is null or already initialized.
     * args[0] must be a Context and args[1] an AdSlot.
     */
    @Override
    public boolean startPlugin(int pluginIdentity, int pluginVersion, Object... args)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        Object[] plugin = Utils.loadPlugin(pluginIdentity, pluginVersion);
        if (plugin == null) {
            //未加载
            return false;
        }

        ClassLoader classLoader = (ClassLoader) plugin[0];
        PluginInfo info = (PluginInfo) plugin[1];

        Context context = (Context) args[0];
        AdSlot adSlot = (AdSlot) args[1];
        // The initialized flag makes repeat calls for the same slot return false without invoking
        // the entry method again.
        if (adSlot == null || adSlot.initialized) {
            return false;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put(PluginStrings.KEY_CONTEXT, context);
        params.put(PluginStrings.KEY_SLOT_ID, adSlot.getSlotId());
        params.put(PluginStrings.KEY_EXTRA, adSlot.extra);

        // The whole map is passed as the entry method's single argument.
        Object[] entryArgs = new Object[]{
                //参数
                params
        };
        // The flag is set before the call, so if invokeMethod throws, the slot stays marked and
        // later calls still return false.
        adSlot.initialized = true;
        Utils.invokeMethod(classLoader, info.className, info.methodName, entryArgs);

        return true;
    }

}
