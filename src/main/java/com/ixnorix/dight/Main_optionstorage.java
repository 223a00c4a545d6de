/*
 * Pairs an int image value with a text string, both set once through the constructor.
 */
package com.ixnorix.dight;

public class Main_optionstorage {
	public Main_optionstorage(int img, String about) {
		this.img = img;
		this.about = about;
	}

	int img;
	String about;
}
