/*
 * Holds a command request: a uri, its parameters, a status and result listeners. create() takes an
 * id from a shared counter guarded by idLock and appends it to the uri. Only code in this package
 * can change the id and status, because their setters are package-private.
 */
package com.sina.financefund.command;

import com.sina.financefund.log.Log;

import java.util.Vector;

/**
 * 用于命令执行的实体类抽象
 */
public class Command{
	/**
	 * Status values kept in status; a new command starts at UNKOWN until package code moves it on.
	 */
	public static final int COMMAND_STATUS_UNKOWN		=	0;
	public static final int COMMAND_STATUS_QUEUED		=	1;
	public static final int COMMAND_STATUS_RUNNING		=	2;
	public static final int COMMAND_STATUS_ENDED		=	3;
	
	private static final String TAG = Command.class.getSimpleName();
	
	private String uri;
	private int id = -1;
	private Object[] parameters;
	
	private int status = COMMAND_STATUS_UNKOWN;
	
	private static int idSeed = 0;
	/**
	 * The zero-length array serves only as the monitor for id generation, which every Command
	 * shares.
	 */
	private static int[] idLock = new int[0];
	
	private Vector<OnCommandResultListener> listeners = new Vector<OnCommandResultListener>();
	
	private Command(){
	}
	
	/**
	 * Stores the varargs array as passed. On the first call in a process, create("quote") gives id
	 * 0 and uri "quote/0".
	 */
	public static Command create(String uri, Object...params){
		Command command = new Command();
		
		command.parameters = params;
		command.id = generateRuntimeUniqueId();
		command.uri = uri+"/"+command.id;
		
		return command;
	}
	
	/**
	 * Returns the current seed and then increments it under the lock, so ids run 0, 1, 2… across
	 * all commands, even from several threads.
	 */
	static int generateRuntimeUniqueId(){
		synchronized(idLock){
			if(idSeed > Integer.MAX_VALUE){
				idSeed = 0; //rollover
				Log.i(TAG, "Command ID generator has used out an Integer round, starting another one from 0.");
			}
			return idSeed++;
		}
	}
	
	public void setUri(String uri){
		this.uri = uri;
	}
	
	public String getUri(){
		return uri;
	}
	
	public void addOnCommandResultListener(OnCommandResultListener listener){
		listeners.add(listener);
	}
	
	public boolean removeOnCommandResultListener(OnCommandResultListener listener){
		return listeners.remove(listener);
	}
	
	public void clearOnCommandResultListeners(){
		listeners.clear();
	}
	
	/**
	 * Copies into a new array, so callers can walk the listeners while others are added or
	 * removed.
	 */
	public OnCommandResultListener[] getOnCommandResultListeners(){
		OnCommandResultListener[] array = new OnCommandResultListener[listeners.size()];
		
		listeners.toArray(array);
		
		return array;
	}
	
	/**
	 * Package-private, so only code in the command package can replace the id that create()
	 * assigned.
	 */
	void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return id;
	}
	
	void setStatus(int status){
		this.status = status;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}

	public Object[] getParameters() {
		return parameters;
	}
	
	@Override
	public String toString() {
		return "Command: id="+id+"; uri="+getUri();
	}
	
	public interface OnCommandResultListener{
		void onCommandResult(CommandResult result);
	}

}
