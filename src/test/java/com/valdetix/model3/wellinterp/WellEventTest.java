/*
 * Checks the text forms of well events and stratigraphic intervals, the default confidence, and
 * the order of intervals by top sample and hierarchy. Events take their label and names from a
 * dictionary event, and their depth and sample type from the sample attached to them.
 */
package com.valdetix.model3.wellinterp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.event.DictionaryEvent;
import com.valdetix.model3.event.EventType;
import com.valdetix.model3.scheme.Confidence;
import com.valdetix.model3.scheme.IgdType;
import com.valdetix.model3.well.sample.Sample;
import com.valdetix.model3.well.sample.SampleType;
import com.valdetix.util.depth.DepthUnits;

import org.junit.jupiter.api.Test;

class WellEventTest {

	/**
	 * These samples have only a base depth, so their printed depth is that base.
	 */
	private static Sample sample(int sampID, double base) {
		Sample sample = new Sample(1, sampID);
		sample.setDepth(null, base, DepthUnits.M);
		sample.setType(SampleType.SC);
		return sample;
	}

	@Test
	void eventsAndIntervalsAsText() {
		DictionaryEvent dictEvent = new DictionaryEvent(3);
		dictEvent.setName("Globigerina bulloides");
		dictEvent.setAbr("Gb");
		// The top type carries its own label, "LO", and that label is printed instead of the type
		// name.
		dictEvent.setUpType(EventType.TOP, true, "LO", null);
		WellEvent event = new WellEvent();
		event.setDictEvent(dictEvent);
		event.setType(EventType.TOP);
		event.setSample(sample(1, 1234.5));
		event.setQualifier("  ? ");
		// The full form is depth, sample type, trimmed qualifier, label, name and abbreviation.
		// The flags switch these parts on and off, and in the second call only the label and
		// abbreviation remain. A confidence other than the default is added in parentheses.
		assertEquals("1234.5m SC ? LO Globigerina bulloides Gb", event.toString(true, true, DepthUnits.M, true, true, true));
		assertEquals("LO Gb", event.toString(false, false, DepthUnits.M, true, true, false));
		event.setConfidence(Confidence.PROBABLE);
		assertEquals("LO Globigerina bulloides (Probable)", event.toString(false, false, DepthUnits.M, true, false, false));

		StratigraphicInterval interval = new StratigraphicInterval(IgdType.IGD_BIOZONE, 1, 1, 0);
		// Both names are trimmed and joined with " - ". Once the lower name matches the upper one
		// without case, only the upper name is printed.
		interval.setUppInf(" NN1 ");
		interval.setLowInf("NN2");
		assertEquals("NN1 - NN2", interval.getNameString());
		interval.setLowInf("nn1");
		assertEquals("NN1", interval.getNameString());
	}

	@Test
	void newEventIsConfident() {
		WellEvent event = new WellEvent();
		DictionaryEvent dictEvent = new DictionaryEvent();
		dictEvent.setName("Alpha");
		event.setDictEvent(dictEvent);
		event.setType(EventType.BASE);
		// A new event is CONFIDENT. A BASE type with no label in the dictionary event prints as
		// "Base".
		assertEquals(Confidence.CONFIDENT, event.getConfidence());
		assertEquals("Base Alpha", event.toString(true, false, DepthUnits.M, true, false, false));
	}

	@Test
	void intervalsSortByTopSampleThenHierarchy() {
		Sample shallow = sample(1, 1000);
		StratigraphicInterval upper = new StratigraphicInterval(IgdType.IGD_CHRONOSTRAT, 1, 1, 0);
		upper.setTopSample(shallow);
		upper.setHier(2);
		StratigraphicInterval broad = new StratigraphicInterval(IgdType.IGD_CHRONOSTRAT, 1, 1, 0);
		broad.setTopSample(shallow);
		broad.setHier(1);
		StratigraphicInterval lower = new StratigraphicInterval(IgdType.IGD_CHRONOSTRAT, 1, 1, 0);
		lower.setTopSample(sample(2, 1500));
		// At the same top sample, the lower hier value sorts first. A shallower top sorts before a
		// deeper one. An interval with no confidence set reports CONFIDENT.
		assertTrue(broad.compareTo(upper) < 0);
		assertTrue(upper.compareTo(lower) < 0);
		assertEquals(Confidence.CONFIDENT, lower.getConfidence());
	}
}
