/*
 * Indexes a module class's public instance methods by name, so a command can be found by its
 * method name. The map is filled once in the constructor and handed out as is by getCommandMap.
 */
package com.sina.financefund.command.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A module class and its commands, keyed by method name; of overloads, the one with the most
 * parameters is kept.
 */
public class ModuleHolder {

    private final Class<?> moduleClass;
    private final Map<String, CommandHolder> commandMap = new HashMap<String, CommandHolder>();

    public ModuleHolder(Class<?> moduleClass) {
        this.moduleClass = moduleClass;
        for (Method method : moduleClass.getMethods()) {
            // getMethods includes inherited public methods. Static ones are skipped, and so are
            // those declared by Object, such as wait or hashCode.
            if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                continue;
            }
            CommandHolder old = commandMap.get(method.getName());
            // For run(a) and run(a, b), run(a, b) is kept. When two overloads have the same count,
            // whichever getMethods gives first wins, and that order is not fixed.
            if (old == null || old.getMethod().getParameterTypes().length < method.getParameterTypes().length) {
                commandMap.put(method.getName(), new CommandHolder(method));
            }
        }
    }

    public Class<?> getModuleClass() {
        return moduleClass;
    }

    public Map<String, CommandHolder> getCommandMap() {
        return commandMap;
    }
}
