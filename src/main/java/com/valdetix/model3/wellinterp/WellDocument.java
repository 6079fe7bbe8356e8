/*
 * Holds one document record attached to a well, with its id, primary well, description, path and
 * an optional interpretation id. The id and primary well can be changed only through protected
 * setters, while the other fields have public ones.
 */
package com.valdetix.model3.wellinterp;

public class WellDocument {

	private int docID;
	private int primaryWellID;
	/**
	 * Uses Integer rather than int, so a document can exist without an interpretation by storing
	 * null.
	 */
	private Integer interpID;

	private String descr;
	private String path;
	
	public WellDocument(int docID, int primaryWellID, Integer interpID, String descr, String path) {
		this.docID = docID;
		this.primaryWellID = primaryWellID;
		this.interpID = interpID;
		this.descr = descr;
		this.path = path;
	}

	public int getDocID() {
		return docID;
	}

	protected void setDocID(int docID) {
		this.docID = docID;
	}

	public int getPrimaryWellID() {
		return primaryWellID;
	}

	protected void setPrimaryWellID(int primaryWellID) {
		this.primaryWellID = primaryWellID;
	}

	public Integer getInterpID() {
		return interpID;
	}

	public void setInterpID(Integer interpID) {
		this.interpID = interpID;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
