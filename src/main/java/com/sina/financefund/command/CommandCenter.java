/*
 * Routes commands to module methods found by reflection, either on the caller's thread through
 * executeCommand or on a worker thread through sendCommand. The singleton's constructor indexes
 * each declared module class under its short class name. A command URI is split into app, module,
 * command and id, and the module and command parts select a ModuleHolder and a CommandHolder. Each
 * call gets a new module instance, runs through the optional interceptor and is reported to
 * observers. Worker threads stay in the shared executors list while running, so they can be listed
 * or cancelled by URI.
 */
package com.sina.financefund.command;

import com.sina.financefund.command.reflection.CommandHolder;
import com.sina.financefund.command.reflection.ModuleHolder;
import com.sina.financefund.command.threadpool.ThreadEx;
import com.sina.financefund.constants.FrameworkErrorCode;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.module.ModuleManager;
import com.sina.financefund.util.StringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandCenter {
    
    private static final String TAG = CommandCenter.class.getSimpleName();
    
    private static CommandCenter instance = null;

    /**
     * Keyed by StringUtil.getClassLastName of each module class; the URI's module segment must
     * equal this key.
     */
    private HashMap<String, ModuleHolder> modules;
    
    /**
     * Running asynchronous executors; an executor is added in start and removed by interrupt or at
     * the end of run. Listeners are only notified while the executor is still in this list.
     */
    private Vector<CommandExecutor> executors = new Vector<CommandExecutor>();
    
    private Vector<CommandObserver> observers = new Vector<CommandObserver>();
    
    /**
     * When set, it receives every invocation in place of a direct Method.invoke, so it decides
     * whether and how the command method runs.
     */
    private InvocationHandler intercepter;
    
    public InvocationHandler getIntercepter() {
        return intercepter;
    }
    public void setIntercepter(InvocationHandler intercepter) {
        this.intercepter = intercepter;
    }
    
    /**
     * If init throws, the error is only logged and the instance is still created; check() later
     * rejects calls only while modules is null.
     */
    private CommandCenter(){
        try {
            init();
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, "CommandCenter init failed! " + e.getMessage(), e);
        }
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance and run init once.
     */
    public static synchronized CommandCenter getInstance(){
        if(instance == null){
            instance = new CommandCenter();
        }
        return instance;
    }
    
    private void init() throws TTException{
        modules = new HashMap<String, ModuleHolder>();
        
        List<Class<?>> moduleList = ModuleManager.getInstance().getDeclaredModuleClasses();
        for( Class<?> cls : moduleList ){
            modules.put(StringUtil.getClassLastName(cls), new ModuleHolder(cls));
        }
    }
    
    /**
     * Returns at once; the result or the error is delivered as a CommandResult to the command's
     * own listeners on the worker thread.
     */
    public void sendCommand(Command command) throws TTException{
        check();
        new CommandExecutor(command).start();
    }

    public Object executeCommand(String commandName, Object... parameters) throws TTException {
        check();
        // A unique id is appended, so commandName must already carry the first three URI segments.
        // For example, "/app/Foo/bar" becomes "/app/Foo/bar/<id>".
        String uri = commandName + "/" + Command.generateRuntimeUniqueId();
        try {
            return execute(uri, parameters);
        } catch (IllegalArgumentException e) {
            throw new TTException(FrameworkErrorCode.CC_COMMAND_ILLEGAL_PARAM.getCode(), "Illegal arguments for command " + commandName
                    , e);
        } catch (IllegalAccessException e) {
            // The message text matches the illegal-argument case; only the error code tells the
            // two apart.
            throw new TTException(FrameworkErrorCode.CC_COMMAND_ILLEGAL_ACCESS.getCode(),"Illegal arguments for command " + commandName
                    , e);
        } catch (InvocationTargetException e) {
            // A TTException thrown by the command method reaches the caller unchanged; any other
            // exception keeps only its message.
            if(e.getTargetException() instanceof TTException ){
                throw (TTException)e.getTargetException();
            } else {
                throw new TTException(FrameworkErrorCode.CC_COMMAND_EXCEPTION_OCCURED.getCode(),e.getTargetException().getMessage());
            }
        } catch (Throwable e) {
            // TTExceptions from execute itself, such as a malformed URI or an unknown command,
            // pass through with their own codes.
            if(e instanceof TTException ){
                throw (TTException)e;
            }
            throw new TTException(FrameworkErrorCode.CC_COMMAND_UNKNOWN_ERROR.getCode(),
                    "Unexpected mError " + e.getMessage() + " ;command=" + commandName, e);
        }
    }

    public void addCommandObserver(CommandObserver observer){
        observers.add(observer);
    }
    
    public void removeCommandObserver(CommandObserver observer){
        observers.remove(observer);
    }
    
    private Object execute(String uriStr, Object[] parameters)
            throws Throwable {
        // Throws a malformed-URI TTException unless the string splits into exactly five parts.
        URI uri = new URI(uriStr);
        if( modules.containsKey(uri.getModuleName()) ){
            CommandObserver[] obs = null;
            // The size and the copy are taken under the Vector's lock so both see the same
            // contents. Later adds or removes, even from inside a callback, do not change this
            // call's list.
            synchronized (observers) {
                obs = new CommandObserver[observers.size()];
                observers.toArray(obs);
            }
            if(obs != null){
                for(CommandObserver observer : obs){
                    // onRequest fires once the module is known, even if the command name is then
                    // not found.
                    observer.onRequest(uriStr, parameters);
                }
            }
            
            ModuleHolder mh = modules.get(uri.getModuleName());
            Map<String, CommandHolder> cmdMap = mh.getCommandMap();
            if( cmdMap.containsKey(uri.getCommandName()) ){
                CommandHolder cmdHolder = cmdMap.get(uri.getCommandName());
                // Each invocation gets its own module instance, so no state is shared between
                // command calls through the module object.
                Object module = ModuleManager.getInstance().newModule(mh.getModuleClass());
                Object result = null;
                if(intercepter != null){
                    result = intercepter.invoke(module, cmdHolder.getMethod(), parameters);
                } else {
                    result = cmdHolder.getMethod().invoke(module, parameters);
                }
                if(obs != null){
                    for(CommandObserver observer : obs){
                        // onResponse is reached only when the invocation returns normally; a
                        // thrown exception skips it.
                        observer.onResponse(uriStr, result);
                    }
                }
                return result;
            }
        }
        // Reached both for an unknown module and for an unknown command in a known module.
        throw new TTException(FrameworkErrorCode.CC_COMMAND_NOT_FOUND.getCode(),uriStr + " is NOT found!");
    }
    
    private void check() throws TTException{
        if(modules == null)
            throw new TTException(FrameworkErrorCode.CC_COMMAND_HASNT_STARTUP.getCode(),"CommandCenter hasn't startup!");
    }
    
    /**
     * The whole URI must match the pattern because matches() is used, not find(). A pattern that
     * does not compile throws PatternSyntaxException before any executor is touched.
     */
    public void cancelCommand(String commandRegEx){
        Pattern pattern = Pattern.compile(commandRegEx);
        CommandExecutor[] executors = null;
        synchronized (this.executors) {
            executors = new CommandExecutor[this.executors.size()];
            this.executors.toArray(executors);
        }
        if (executors != null) {
            for (CommandExecutor exe : executors) {
                Matcher m = pattern.matcher(exe.cmd.getUri());
                if (m.matches()) {
                    // The overridden interrupt removes the executor from the list first, so run
                    // will skip any listeners it has not yet notified.
                    exe.interrupt();
                    Log.i(TAG, "Command " + exe.cmd.getUri() + "request canceled!");
                }
            }
        }
    }
    
    public Command[] getCommandByUri(String commandUri){
        if(commandUri.endsWith("*"))
            commandUri = commandUri.substring(0, commandUri.length() - 1);
        CommandExecutor[] executors = null;
        synchronized (this.executors) {
            executors = new CommandExecutor[this.executors.size()];
            this.executors.toArray(executors);
        }
        ArrayList<Command> commandList = new ArrayList<Command>();
        if(executors!=null)
            for(CommandExecutor ex : executors)
                if(ex.cmd.getUri().startsWith(commandUri))
                    commandList.add(ex.cmd);
        Command[] commands = new Command[commandList.size()];
        commandList.toArray(commands);
        return commands;
    }
    
    class URI{

        /**
         * Index 0 is not used; with the leading slash in the message's form it comes before the
         * app segment.
         */
        URI(String uriStr) throws TTException{
            String[] tmp = StringUtil.splitString(uriStr, "/");
            if(tmp.length != 5){
                throw new TTException(FrameworkErrorCode.CC_COMMAND_URI_IS_MALFORMED.getCode(),
                        "Command Uri is malformed! It should be like /[app]/[module]/[command]/[id]");
            }
            this.appName = tmp[1];
            this.moduleName = tmp[2];
            this.commandName = tmp[3];
            this.commandID = tmp[4];
        }

        private String appName;
        private String moduleName;
        private String commandName;
        private String commandID;
        
        public void setAppName(String appName) {
            this.appName = appName;
        }
        public String getAppName() {
            return appName;
        }
        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
        public String getModuleName() {
            return moduleName;
        }
        public void setCommandName(String commandName) {
            this.commandName = commandName;
        }
        public String getCommandName() {
            return commandName;
        }
        public void setCommandID(String commandID) {
            this.commandID = commandID;
        }
        public String getCommandID() {
            return commandID;
        }
        
    }
    
    class CommandExecutor extends ThreadEx{

        private Command cmd;
        
        CommandExecutor(Command cmd){
            this.cmd = cmd;
        }
        
        @Override
        public void start() {
            // Registered before the thread starts, so cancelCommand and getCommandByUri can see it
            // for the whole run.
            executors.add(this);
            super.start();
        }
        
        @Override
        public void interrupt() {
            // Removing before interrupting makes the cancel visible to run's listener check even
            // if the command method ignores the interrupt.
            executors.remove(this);
            super.interrupt();
        }
        
        @Override
        public void run() {
            // Every branch below sets cr, so listeners always receive a result marked Success or
            // Failed.
            CommandResult cr = null;
            try{
                // Runs the same reflective path as executeCommand, observers and interceptor
                // included, but here errors are turned into a Failed result instead of being
                // thrown.
                Object result = execute(cmd.getUri(), cmd.getParameters());
                cr = new CommandResult();
                cr.setCommand(cmd);
                cr.setResultType(CommandResult.ResultType.Success);
                // A null return leaves the result field unset while the type is still Success.
                if(result != null) {
                    cr.setResult(result);
                }
            } catch (IllegalArgumentException e) {
                cr = new CommandResult();
                cr.setCommand(cmd);
                cr.setResultType(CommandResult.ResultType.Failed);
                cr.setError(
                        new TTException(FrameworkErrorCode.CC_COMMAND_ILLEGAL_PARAM.getCode(),"Illegal arguments for command " + cmd.getUri() 
                        , e));
            } catch (IllegalAccessException e) {
                cr = new CommandResult();
                cr.setCommand(cmd);
                cr.setResultType(CommandResult.ResultType.Failed);
                cr.setError(
                        new TTException(FrameworkErrorCode.CC_COMMAND_ILLEGAL_ACCESS.getCode(),"Illegal arguments for command " + cmd.getUri()
                                , e));
            } catch (InvocationTargetException e) {
                cr = new CommandResult();
                cr.setCommand(cmd);
                cr.setResultType(CommandResult.ResultType.Failed);
                if(e.getTargetException() instanceof TTException ){
                    cr.setError(
                            (TTException)e.getTargetException());
                } else {
                    cr.setError(
                            new TTException(FrameworkErrorCode.CC_COMMAND_EXCEPTION_OCCURED.getCode(),e.getTargetException().getMessage()));
                }
            } catch (Throwable e) {
                cr = new CommandResult();
                cr.setCommand(cmd);
                cr.setResultType(CommandResult.ResultType.Failed);
                if(e instanceof TTException ){
                    cr.setError(
                            (TTException)e);
                } else {
                    cr.setError(
                            new TTException(FrameworkErrorCode.CC_COMMAND_UNKNOWN_ERROR.getCode(),"Unexpected mError " + e.getMessage() + " ;command=" + cmd.getUri(), e));
                }
            } 
            // These are the listeners carried by this command object, not the center-wide
            // observers.
            Command.OnCommandResultListener[] lstrs = cmd.getOnCommandResultListeners();
            if(lstrs != null){
                for(Command.OnCommandResultListener lstr : lstrs){
                    try{
                        
                        //判断该command是否已经被cancel
                        if(executors.contains(CommandExecutor.this)){
                            Log.i(TAG, "Command " + cmd.getUri() + " return the result " + cr);
                            lstr.onCommandResult(cr);
                        } else {
                            Log.i(TAG, "Command " + cmd.getUri() + " is ignored!");
                        }
                        
                    } catch (Throwable e) {
                        // A failing listener is logged and skipped, and the remaining listeners
                        // are still notified.
                        Log.e(TAG, lstr + "onCommandResult occured mError : " + e.getMessage());
                    }
                }
            }
            // 所有监听者都通知完后再移除
            executors.remove(CommandExecutor.this);
            
        }
        
    }
}
