/*
 * Checked exception whose message gives the depth and age of an existing node.
 */
package com.valdetix.model3.wellinterp;

public class DuplicateNodeException extends Exception {
	
	public DuplicateNodeException(LOCNode node) {
		super("A node already exists at depth/age " + node.getDepth() + "/" + node.getAge());
	}
}
