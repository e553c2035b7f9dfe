/*
 * Stand-in for com.hotvision.utility.Size of the outside face/ID-back engine (hotvision, native in
 * reality): a plain width/height pair.
 */
package com.hotvision.utility;

public class Size {
	public int width;
	public int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
