/*
 * Keeps one shared list of worker threads that ThreadPool has replaced after an interrupt. The
 * pool registers the old worker here, and that worker unregisters itself when its run loop ends.
 * Every public method is synchronized on the single instance.
 */
package com.sina.financefund.command.threadpool;

import com.sina.financefund.log.Log;

import java.util.ArrayList;

/**
 * 废线程
 *
 */
public class AbandonThreads{
	ArrayList<Thread> abandonThreads;
	private static AbandonThreads instance;
	
	private static final String TAG = AbandonThreads.class.getSimpleName();
	
	private AbandonThreads(){
		abandonThreads = new ArrayList<Thread>();
	}
	
	public static AbandonThreads getInstance(){
		if(instance == null)
			instance = new AbandonThreads();
		
		return instance;
	}
	
	/**
	 * Called by ThreadPool.interrupt after the running worker has been closed and replaced.
	 */
	public synchronized void registerAbandonThread(Thread t){
		Log.d(TAG, "registerAbandonThread " + t);
		abandonThreads.add(t);
	}

	/**
	 * Membership is tested with Thread.equals, which for threads is identity.
	 */
	public synchronized boolean isThreadAbandoned(Thread t){
		return abandonThreads.contains(t);
	}
	
	
	/**
	 * 判断当前线程是否属于不再执行的废线程
	 */
	public synchronized boolean isCurrentThreadAbandoned(){
		// Used by an ending InnerThread to see whether it was registered, before removing itself.
		Log.i(TAG, "abandonThreads size == "+abandonThreads.size());
		return abandonThreads.contains(Thread.currentThread());
	}
	

	public synchronized void unregisterAbandonThread(Thread t){
		Log.i(TAG, "unregisterAbandonThread " + t);
		abandonThreads.remove(t);
	}
	
	private void checkThreads(){
		for(Thread t : abandonThreads){
			if(!t.isAlive()){
				abandonThreads.remove(t);
			}
		}
	}
}
