/*
 * Runs queued tasks on a fixed set of InnerThread workers, each of which takes tasks from its own
 * SynchronizedQueue. startThread hands a new task to the first READY worker. After each task, a
 * worker marks itself READY and calls threadReady to pull the oldest waiting task. interrupt
 * removes a waiting task, or swaps the running worker for a new one that shares its queue. Pool
 * methods and the workers' end-of-task step all lock the pool object.
 */
package com.sina.financefund.command.threadpool;

import com.sina.financefund.command.threadpool.ThreadEx.InnerRunnable;
import com.sina.financefund.log.Log;
import com.sina.financefund.util.SynchronizedQueue;

import java.util.Vector;

public class ThreadPool{
	private static ThreadPool pool;
	/**
	 * Read only when getPool first builds the pool; later setPoolSize calls do not resize it.
	 */
	private static int defaultThreadSize = 1;
	private static Vector<InnerThread> threadPool;
	
	/**
	 * Tasks not yet given to a worker, oldest first; threadReady always takes index 0.
	 */
	private static Vector<InnerRunnable> runnables;

	private static final String TAG = ThreadPool.class.getSimpleName();
	
	public static void setPoolSize(int defaultPoolSize){
		defaultThreadSize = defaultPoolSize;
	}
	
	static synchronized ThreadPool getPool() {
		if(pool == null){
			pool = new ThreadPool(defaultThreadSize);
		}
		return pool;
	}
	
	ThreadPool(int defaultThreadSize) {
		runnables = new Vector<InnerRunnable>();
		threadPool = new Vector<InnerThread>(defaultThreadSize);
		for(int i = 0; i < defaultThreadSize; i++){
			InnerThread thread;
			thread = new InnerThread(this);
			
			threadPool.addElement(thread);
			thread.start();
		}
	}
	
	void addThread(InnerRunnable thread){
		runnables.addElement(thread);
	}
	
	synchronized void interrupt(InnerRunnable runable){
		runable.isInterrupted = true;
		Log.d(TAG, "runable interrupted == " + runable);
		synchronized (runnables) {
			// A task that is still waiting is owned by no worker, so removing it is enough.
			if(runnables.contains(runable)){
				runnables.removeElement(runable);
				Log.d(TAG, "Removed from waiting queue!");
				return;
			}
		}
		
		//将常驻线程替换
		
		InnerThread[] threadArray = new InnerThread[threadPool.size()];
		threadPool.copyInto(threadArray);


		for(int i = 0; i< threadArray.length; i++){
			InnerThread thread = threadArray[i];
			// Matches by reference the worker whose current task is the interrupted one.
			if(thread.runnable == runable){
				// The replacement reuses the old queue, so tasks already pushed to the old worker
				// still run.
				InnerThread newThread = new InnerThread(pool, thread.queue);
				
				threadPool.removeElement(thread);
				threadPool.addElement(newThread);
				newThread.start();
				
				// With nothing queued, the new READY worker pulls the oldest waiting task at once;
				// otherwise it starts on the queue it inherited.
				if(thread.queue.size() == 0) {
					threadReady(newThread);
				}
				
				// END keeps the old thread from reporting ready again. It leaves its loop after
				// the current task, because it is closed.
				thread.close();
				
				// Registered so the old thread can find and remove itself from the list once its
				// loop exits.
				AbandonThreads.getInstance().registerAbandonThread(thread);
				Log.d(TAG, "Replaced the interrupted thread with new one. threadPool size is "+threadPool.size());
			}
		}
	}

	/**
	 * Example: with worker 0 at START and worker 1 READY, worker 1 gets the task. If no worker is
	 * READY, the task stays in runnables for threadReady.
	 */
	synchronized void startThread(InnerRunnable runnable){

		InnerThread[] threadArray = new InnerThread[threadPool.size()];
		threadPool.copyInto(threadArray);
		
		for(int i = 0; i< threadArray.length; i++){
			InnerThread thread = threadArray[i];
			if(thread.getStatus() == thread.READY){
				thread.push(runnable);
				runnables.removeElement(runnable);
				break;
			}
		}
	}
	
	/**
	 * Called by a worker after finishing a task, or by interrupt for a replacement worker; does
	 * nothing when no task is waiting.
	 */
	synchronized void threadReady(InnerThread thread){
		
		synchronized (runnables) {
			if(runnables.size() == 0){
				Log.d(TAG, "thread Ready, but no thing to do.");
				return;
			}
			
			Log.d(TAG, "runnables size == "+runnables.size());
			
			InnerRunnable t = runnables.elementAt(0);
			runnables.removeElementAt(0);
			thread.push(t);
		}
		
	}
	
	
	class InnerThread extends Thread{
		ThreadPool threadPool;
		private SynchronizedQueue queue;
		InnerRunnable runnable;
		InnerThread thread;
		
		/**
		 * Values for status; a worker starts READY, push sets START, and close sets END.
		 */
		final int START = 1;
		final int WAIT = 2;
		final int END = 3;
		final int READY = 4;
		
		private int status = READY;
		
		void setStatus(int value){
			status = value;
		}
		
		int getStatus(){
			return status;
		}
		
		InnerThread(ThreadPool pool){
			threadPool = pool;
			thread = this;
			queue = new SynchronizedQueue();
		}
		
		InnerThread(ThreadPool pool, SynchronizedQueue queue){
			this(pool);
			this.queue = queue;
			Log.d(TAG, "InnerThread queue size == "+this.queue.size());
		}
		
		public void run() {
			while(getStatus() != END){
				// Takes the next task from this worker's own queue, which a replacement may share.
				runnable = (InnerRunnable) queue.deQueue();
				
				System.out.println("InnerThread class == "+ this +"; deQueue == "+runnable);
				
				try{
					if(runnable.isInterrupted == false){//如果runnable已经被取消，就不要执行了
						runnable.task.run();
					}
					
					// An interrupted task ends this thread once it is closed, since its replacement
					// already owns the queue.
					if(runnable.isInterrupted && getStatus() == END){//如果已经interrupt了,就destroy
						break;
					}
				}catch(Throwable e){
					Log.d(TAG, "Inner thread execute failed: "+e.getMessage());
				}
				// Locking the pool makes the READY change and threadReady atomic with startThread
				// and interrupt, which hold the same lock.
				synchronized (threadPool) {
					runnable = null;
					// A closed worker does not report ready, so no further task is routed to it.
					if(getStatus() != END){
						setStatus(READY);
						threadPool.threadReady(thread);
					}
				}
				
			}
				
			synchronized (threadPool) {
				// Removes this thread from the abandoned list on exit; workers never replaced were
				// never registered.
				if(AbandonThreads.getInstance().isCurrentThreadAbandoned()){
					AbandonThreads.getInstance().unregisterAbandonThread(currentThread());
				}
			}
		}
		
		void push(InnerRunnable t){
			Log.d(TAG, "push == "+t+"; queue.size == "+queue.size());
			// START makes startThread skip this worker until it reports READY again.
			setStatus(START);
			queue.enQueue(t);
		}
		
		void close(){
			setStatus(END);
			// Adds a log-only entry to the queue, which is shared with the replacement worker
			// after an interrupt.
			queue.enQueue(new InnerRunnable(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, thread +" ended!; queue.size == "+queue.size());
				}
			}));
			
		}
		
	}
}
