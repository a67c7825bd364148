package com.sina.financefund.command.reflection;

import java.lang.reflect.Method;

/**
 * One command of a module: the method that runs it.
 */
public class CommandHolder {

    private final Method method;

    public CommandHolder(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
