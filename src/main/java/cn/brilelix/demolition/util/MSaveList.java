/*
 * A copy-on-write list whose addAll appends, then removes every null in the list, including nulls
 * added earlier through add.
 */
package cn.brilelix.demolition.util;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 线程安全的ArrayList，addAll时会去除null值
 */
public class MSaveList<E> extends CopyOnWriteArrayList<E> {
	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public synchronized boolean addAll(Collection<? extends E> c) {
		boolean result = super.addAll(c);
		// 移除空值
		removeAll(Collections.singleton(null));
		return result;
	}
}
