/*
 * Submits a task to the shared ThreadPool. start() puts it on the waiting list, then offers it to
 * a ready worker. interrupt() flags it, then either drops it from the waiting list or has the pool
 * replace the worker running it.
 */
package com.sina.financefund.command.threadpool;

public class ThreadEx implements Runnable{
	/**
	 * Every ThreadEx uses the one pool; whichever creates it first fixes its size from setPoolSize
	 * at that moment.
	 */
	ThreadPool manager = ThreadPool.getPool();
	private InnerRunnable runable;
	
	/**
	 * The task joins the pool's waiting list at start(), and runs after it.
	 */
	public ThreadEx(Runnable r){
		runable = new InnerRunnable(r);
	}
	
	public ThreadEx(){
		// With no task given, this object's own run() is what the pool executes, so a subclass
		// overrides run().
		runable = new InnerRunnable(this);
	}
	
	public synchronized void start() {
		if(runable == null){
			runable = new InnerRunnable(this);
		}
		// Adding before startThread matters: startThread removes the entry only when a READY
		// worker takes it. Otherwise it stays queued until a worker calls threadReady.
		manager.addThread(runable);

		manager.startThread(runable);
	}
	
	@Override
	public void run() {
		
	}
	
	public void interrupt(){
		if(runable != null){
			manager.interrupt(runable);
		}
	}
	
	
	static class InnerRunnable {
		Runnable task;
		/**
		 * Set by ThreadPool.interrupt; a worker skips the task if the flag is already set when the
		 * task is dequeued.
		 */
		boolean isInterrupted = false;
		
		InnerRunnable(Runnable task){
			this.task = task;
		}
	}
}
