package com.torvero.yst.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 按键加锁: 同一个键同时只有一个线程持有
 */
public class KeyLocker<K> {
	private final Set<K> locked = new HashSet<K>();

	public void lock(K key) {
		synchronized (locked) {
			while (locked.contains(key)) {
				try {
					locked.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
			locked.add(key);
		}
	}

	public void unlock(K key) {
		synchronized (locked) {
			locked.remove(key);
			locked.notifyAll();
		}
	}
}
