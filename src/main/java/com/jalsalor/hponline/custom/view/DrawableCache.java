package com.jalsalor.hponline.custom.view;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地 drawable 资源的内存缓存，以资源 id 为键。容量按个数计，LRU。
 * 取出的 Drawable 是共享实例，放到多个 View 上前应先 getConstantState().newDrawable()。
 */
public class DrawableCache {

	private final LinkedHashMap<Integer, Drawable> map;

	public DrawableCache(final int capacity) {
		map = new LinkedHashMap<Integer, Drawable>(capacity + 1, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, Drawable> eldest) {
				return size() > capacity;
			}
		};
	}

	public synchronized void put(int resId, Drawable d) {
		if (d != null) {
			map.put(resId, d);
		}
	}

	/** 未命中返回 null */
	public synchronized Drawable get(int resId) {
		return map.get(resId);
	}
}
