/*
 * Holds one board cell's number; a value of 0 means empty.
 */
package com.valraria.collection6144;

public final class Tile {
	int value;
	
	public Tile() {
		this(0);
	}
	
	public Tile(int value) {
		this.value = value;
	}

	public final boolean isEmpty() {
		return value == 0;
	}
}
