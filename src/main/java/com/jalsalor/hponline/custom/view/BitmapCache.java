package com.jalsalor.hponline.custom.view;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络图片的内存缓存。容量按个数计，超出时丢弃最久未用的一张（LRU）。
 * 被丢弃的图不做 recycle，因为它可能仍显示在某个 ImageView 上。
 */
public class BitmapCache {

	private final LinkedHashMap<String, Bitmap> map;

	public BitmapCache(final int capacity) {
		// accessOrder = true：get 也会把条目移到末尾
		map = new LinkedHashMap<String, Bitmap>(capacity + 1, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
				return size() > capacity;
			}
		};
	}

	/** 下载线程与 UI 线程都会调用，故加锁 */
	public synchronized void put(String key, Bitmap b) {
		if (key != null && b != null) {
			map.put(key, b);
		}
	}

	/** 未命中返回 null */
	public synchronized Bitmap get(String key) {
		return key == null ? null : map.get(key);
	}
}
