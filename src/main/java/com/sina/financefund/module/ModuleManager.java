/*
 * Keeps a single shared table that pairs each module interface with the class that implements it,
 * and builds module objects from that table by reflection. The constructor fills the table once,
 * in a fixed order, when getInstance first runs. getDeclaredModuleClasses hands out the interfaces
 * in that order. newModule looks up the implementation for a class and calls its no-argument
 * constructor.
 */
package com.sina.financefund.module;

import com.sina.financefund.net.IApiModule;
import com.sina.financefund.net.IDownloadModule;
import com.sina.financefund.net.ITradeRecordMoudle;
import com.sina.financefund.net.IUserModule;
import com.sina.financefund.net.impl.ApiModule;
import com.sina.financefund.net.impl.DownloadModule;
import com.sina.financefund.net.impl.TradeRecordMoudle;
import com.sina.financefund.net.impl.UserModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares the data modules (interface and implementation) that the command center routes to.
 */
public class ModuleManager {

    private static ModuleManager instance;

    /**
     * A LinkedHashMap keeps the put order, so the list from getDeclaredModuleClasses always starts
     * with IUserModule and ends with IDownloadModule.
     */
    private final Map<Class<?>, Class<?>> modules = new LinkedHashMap<Class<?>, Class<?>>();

    private ModuleManager() {
        modules.put(IUserModule.class, UserModule.class);
        modules.put(IApiModule.class, ApiModule.class);
        modules.put(ITradeRecordMoudle.class, TradeRecordMoudle.class);
        modules.put(IDownloadModule.class, DownloadModule.class);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build only one table.
     */
    public static synchronized ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public List<Class<?>> getDeclaredModuleClasses() {
        // Returns a copy of the keys, so changing the returned list does not touch the table.
        return new ArrayList<Class<?>>(modules.keySet());
    }

    /**
     * A new instance of the implementation declared for the module class (or of the class itself
     * when it is not an interface).
     */
    public Object newModule(Class<?> moduleClass) throws InstantiationException, IllegalAccessException {
        Class<?> impl = modules.get(moduleClass);
        // A class with no entry, such as a concrete class passed in directly, is built from
        // itself.
        if (impl == null) {
            impl = moduleClass;
        }
        try {
            // The implementation needs an accessible no-argument constructor. Any reflective
            // failure, such as a private or missing constructor, is rethrown as
            // InstantiationException carrying the class name.
            return impl.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new InstantiationException(impl.getName() + ": " + e);
        }
    }
}
