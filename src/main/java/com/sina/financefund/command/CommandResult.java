/*
 * Mutable holder that carries one command's outcome to its listeners: the command, a Success or
 * Failed type, and a result object or a TTException. Nothing links the type to whether result or
 * error is set, and every field reads null until its setter runs.
 */
package com.sina.financefund.command;

import com.sina.financefund.exception.TTException;

/**
 * What a command hands to its listeners: the command, Success with its result or Failed with the
 * error.
 */
public class CommandResult {

    /**
     * Only two outcomes exist, so a listener that checks for Success treats every other value, and
     * a null type, as not successful.
     */
    public enum ResultType {
        Success, Failed
    }

    private Command command;
    private ResultType resultType;
    private Object result;
    private TTException error;

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public TTException getError() {
        return error;
    }

    public void setError(TTException error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Unset fields print as null, so a partly filled result still logs as one readable line.
        return "CommandResult: " + command + "; type=" + resultType + "; result=" + result + "; error=" + error;
    }
}
