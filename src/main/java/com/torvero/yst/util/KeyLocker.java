/*
 * Per-key mutual exclusion on one shared set. lock waits while the key is held, and unlock removes
 * it and wakes every waiter. Keys compare by equals and hashCode.
 */
package com.torvero.yst.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 按键加锁: 同一个键同时只有一个线程持有
 */
public class KeyLocker<K> {
	private final Set<K> locked = new HashSet<K>();

	public void lock(K key) {
		boolean interrupted = false;
		synchronized (locked) {
			while (locked.contains(key)) {
				try {
					locked.wait();
				} catch (InterruptedException e) {
					// An interrupt does not stop the wait; the interrupt flag is set again once
					// the key has been taken.
					interrupted = true;
				}
			}
			locked.add(key);
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	public void unlock(K key) {
		synchronized (locked) {
			locked.remove(key);
			locked.notifyAll();
		}
	}
}
