/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the registry of
 * native modules by name; module messages go to the module they name. */
package com.android.thinkive.framework.module;

import java.util.HashMap;
import java.util.Map;

public final class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    private final Map<String, IModule> modules = new HashMap<>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerModule(IModule module, String name) {
        modules.put(name, module);
    }

    public synchronized void unRegisterModule(String name) {
        modules.remove(name);
    }

    public synchronized void unRegisterModule(String name, IModule module) {
        if (modules.get(name) == module) {
            modules.remove(name);
        }
    }

    public synchronized IModule getModule(String name) {
        return modules.get(name);
    }

    public synchronized IModule getOpenModule(String name) {
        return modules.get(name);
    }

    public void sendModuleMessage(ModuleMessage message) {
        IModule module = getModule(message.getToModule());
        if (module != null) {
            module.onModuleMessage(message);
        }
    }
}
