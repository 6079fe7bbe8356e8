/*
 * Holds one stratigraphic interval of a well interpretation. The scheme, well, interpretation and
 * igdType identity are fixed at construction, while the top and base samples, boundary types,
 * zones, inferred names and confidence are set afterwards through setters. Depths and ordering are
 * read from the samples, so both samples must be set before getTopDepth, getBaseDepth or compareTo
 * is called. getNameString builds a display label from the two inferred names and their question
 * flags.
 */
package com.valdetix.model3.wellinterp;

import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;
import com.valdetix.model3.scheme.Boundary;
import com.valdetix.model3.scheme.Confidence;
import com.valdetix.model3.scheme.IgdType;
import com.valdetix.model3.well.sample.Sample;

import java.util.Objects;

public class StratigraphicInterval implements Audited, Comparable<StratigraphicInterval> {

	/**
	 * These identity values have no setters, so they can change only through the constructor.
	 */
	private final IgdType igdType;
	private final int schID;
	private final long wellID;
	private final int interpID;
	
	private Sample topSample;
	private Sample baseSample;
	private int hier;
	
	/**
	 * Zones stay at 0 until setUppZone or setLowZone is called.
	 */
	private int uppZone					= 0;
	private int lowZone					= 0;

	/**
	 * Both boundaries start as PROB until a setter replaces them.
	 */
	private Boundary topBoundary		= Boundary.PROB;
	private Boundary baseBoundary		= Boundary.PROB;

	private Confidence confidence		= Confidence.CONFIDENT;

	/**
	 * These start empty, and their setters never store null, so getNameString can call isEmpty on
	 * lowInf without a null check.
	 */
	private String uppInf		        = "";
	private String lowInf				= "";
	private boolean qUzone;
	private boolean qLzone;

	private String sep					= "-";

	/**
	 * Each interval gets its own audit record, which getAudit returns.
	 */
	private Audit audit					= new AuditImpl();
	
	@SuppressWarnings("unused")
	private int topAnalyst;
	@SuppressWarnings("unused")
	private int baseAnalyst;

	public StratigraphicInterval(IgdType igdType, int schID, long wellID, int interpID) {
		this.igdType = igdType;
		this.schID = schID;
		this.wellID = wellID;
		this.interpID = interpID;
	}

    /**
     * For example, uppInf "A", lowInf "B" and sep "-" give "A - B". The lower part is omitted when
     * it is empty or equals the upper part ignoring case. A "?" leads the upper part when qUzone is
     * set and the lower part when qLzone is set.
     */
    public String getNameString(){
        final StringBuilder nameBuilder = new StringBuilder();
        if(qUzone)
            nameBuilder.append("?");
        nameBuilder.append(uppInf);

        if(!lowInf.isEmpty() && !lowInf.equalsIgnoreCase(uppInf)) {
            nameBuilder.append(" " + sep + " ");
            if (qLzone)
                nameBuilder.append("?");
            nameBuilder.append(lowInf);
        }
        return nameBuilder.toString();
    }
	
	public IgdType getIgdType() {
		return igdType;
	}

	public long getWellID() {
		return wellID;
	}
	
	public int getInterpID() {
		return interpID;
	}
	
	public int getSchID() {
		return schID;
	}

	public int getUppZone(){
		return this.uppZone;
	}

	public int getLowZone(){
		return this.lowZone;
	}
	
	@Override
	public Audit getAudit() {
		return audit;
	}
	
	/**
	 * Reads the depth through topSample, so a missing sample fails here rather than returning a
	 * default.
	 */
	public double getTopDepth() {
		return topSample.getDepth();
	}
	
	public double getBaseDepth() {
		return baseSample.getDepth();
	}
	
	public Sample getTopSample() {
		return topSample;
	}

	public void setTopSample(Sample topSample) {
		this.topSample = topSample;
	}

	public Sample getBaseSample() {
		return baseSample;
	}

	public void setBaseSample(Sample baseSample) {
		this.baseSample = baseSample;
	}

	public Boundary getTopBoundary() {
		return topBoundary;
	}

	public void setTopBoundary(Boundary topBoundary) {
		this.topBoundary = topBoundary;
	}

	public Boundary getBaseBoundary() {
		return baseBoundary;
	}

	public void setBaseBoundary(Boundary baseBoundary) {
		this.baseBoundary = baseBoundary;
	}

	public int getHier() {
		return hier;
	}

	public void setHier(int hier) {
		this.hier = hier;
	}
	

	public void setUppZone(int uppZone) {
		this.uppZone = uppZone;
	}

	public void setLowZone(int lowZone) {
		this.lowZone = lowZone;
	}

	public String getUppInf() {
		return uppInf;
	}

	public void setUppInf(String uppInf) {
		// Null becomes "" and surrounding spaces are stripped, so " A " is stored as "A".
		this.uppInf = Objects.requireNonNullElse(uppInf, "").trim();
	}

	public String getLowInf() {
		return lowInf;
	}

	public void setLowInf(String lowInf) {
		this.lowInf = Objects.requireNonNullElse(lowInf, "").trim();
	}
	
	public Confidence getConfidence() {
		return confidence;
	}

	public void setConfidence(Confidence confidence) {
		this.confidence = confidence;
	}

	@Override
	public int compareTo(StratigraphicInterval o) {
		// Both intervals need a top sample, because the comparison starts with the samples and
		// uses hier only when they compare equal.
		int topSampleCompare = this.topSample.compareTo(o.getTopSample());
		if(topSampleCompare != 0) return topSampleCompare;
		// intervals with the same top sample are ordered by hierarchy
		return Integer.compare(this.hier, o.getHier());

	}
	
}
