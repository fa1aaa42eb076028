/*
 * Schedules exec on a daemon Timer, with the first run one period after start; each call to start
 * creates another timer.
 */
package com.torvero.yst.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每隔seconds秒在后台线程执行一次exec
 */
public abstract class RepeatTask {
	private final int seconds;

	public RepeatTask(int seconds) {
		this.seconds = seconds;
	}

	public abstract void exec();

	public void start() {
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				exec();
			}
		}, seconds * 1000L, seconds * 1000L);
	}
}
