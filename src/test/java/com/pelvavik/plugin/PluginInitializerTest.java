/*
 * Checks that PluginInitializer starts a registered plugin once per id and slot. It loads the
 * entry class through the registered class loader and calls its start method with the context,
 * slot id and extra. A repeat start, a null slot or an unregistered id returns false and makes no
 * further calls.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PluginInitializerTest extends ServerTestBase {
    static final List<Object> calls = new ArrayList<>();

    static class Entry {
        static void start(Map<String, Object> params) { calls.add(params); }
    }

    @Test
    public void startsTheRegisteredPluginOncePerSlot() throws Exception {
        // The loader records each class name it is asked for, so calls shows the class was loaded
        // before start ran.
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            public Class<?> loadClass(String name) throws ClassNotFoundException {
                calls.add(name);
                return super.loadClass(name);
            }
        };
        Utils.registerPlugin(9301, 2, loader, new PluginInfo(Entry.class.getName(), "start"));
        AdSlot slot = new AdSlot("slot-1", "app-1", 3000);
        slot.extra = "x";
        PluginInitializer starter = new PluginInitializer();

        assertTrue(starter.startPlugin(9301, 2, app, slot));
        assertEquals(Entry.class.getName(), calls.get(0));
        Map<?, ?> params = (Map<?, ?>) calls.get(1);
        assertSame(app, params.get("context"));
        assertEquals("slot-1", params.get("slotid"));
        assertEquals("x", params.get("extra"));
        assertFalse(starter.startPlugin(9301, 2, app, slot));
        assertFalse(starter.startPlugin(9301, 2, app, null));
        assertFalse(starter.startPlugin(9302, 2, app, new AdSlot("slot-2", "app-1", 3000)));
        assertEquals(2, calls.size());
    }
}
