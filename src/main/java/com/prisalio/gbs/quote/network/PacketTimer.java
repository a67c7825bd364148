/*
 * Runs a one-shot timeout for a single packet. start schedules a task on the instance's own Timer
 * thread, and unless stop is called first, the task marks the packet as sent and hands it to the
 * TimeoutListener.
 */
package com.prisalio.gbs.quote.network;

import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：计时器
 * 回复超时：发送消息前开启计时，超过计时则回复超时
 */
public class PacketTimer {

	private Timer timer = new Timer();
	private long timeoutMillis = 20000L;
	long sentTime;
	private Packet packet;
	private TimeoutListener listener;


	public PacketTimer(TimeoutListener listener,Packet packet){
		this.listener = listener;
		this.packet = packet;
	}


	/**
	 * Only takes effect for a later start call; the default is 20 seconds.
	 */
	void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public void start() {

		if (packet != null) {
			sentTime = SystemClock.elapsedRealtime();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Log.i("PacketTask", "send packet time out, packetId = " + packet.getPacketId());
					packet.setSent(true);
					listener.onTimeout(packet);
				}
			};
			timer.schedule(task, timeoutMillis);
		}
	}

	/**
	 * Cancels any pending timeout and drops the timer, so a second call finds null and does
	 * nothing.
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public String getPacketId() {
		return packet == null ? null : packet.getPacketId();
	}

}
