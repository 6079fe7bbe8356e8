/*
 * Checks how samples store depths given in metres or feet, and how the tops preference chooses
 * between the top and base depth. It also checks string forms, sample-type parsing and rounding,
 * ordering, and lookups in a per-well sample list. SystemPreferences is a shared singleton and log
 * precision is static state, so both are reset after each test to keep one test's settings from
 * leaking into the next.
 */
package com.valdetix.model3.well.sample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.model3.SystemPreferences;
import com.valdetix.model3.well.SectionType;
import com.valdetix.util.depth.DepthUnits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SampleTest {

    @AfterEach
    void restorePreferences() throws SampleTypePrecisionException {
        // An empty preference map leaves the tops preference off, so base depths are used by
        // default.
        SystemPreferences.init(new HashMap<>());
        SampleType.setLogSamplePrecision(1);
    }

    private static Sample sample(int sampID, Double top, Double base, SampleType type) {
        Sample sample = new Sample(1, sampID);
        sample.setDepth(top, base, DepthUnits.M);
        sample.setType(type);
        return sample;
    }

    private static void useTops(boolean tops) {
        SystemPreferences.getInstance().setPreference(SystemPreferences.SAMPLE_TOPS_KEY, tops);
    }

    @Test
    void samplesTakeDepthsAndPrint() {
        Sample sample = new Sample(1, 5);
        sample.setDepth(3000.0, 3030.0, DepthUnits.F);
        sample.setType(SampleType.CU);
        sample.setLabel(" top ");
        // Depths are held in metres, and base is the default: 3030 ft × 0.3048 = 923.544. With
        // tops on, the top is used instead: 3000 × 0.3048 = 914.4.
        assertEquals(923.544, sample.getDepth(), 1e-9);
        useTops(true);
        assertEquals(914.4, sample.getDepth(), 1e-9);
        // In feet the range ends with an apostrophe. In metres cuttings round to whole metres and
        // the first figure is padded to four characters. The label is trimmed in both forms.
        assertEquals("3000 - 3030' CU top", sample.toString(DepthUnits.F));
        assertEquals(" 914 - 924m CU top", sample.toString());
        assertEquals(SampleType.SC, SampleType.parseType("swc12"));
    }

    @Test
    void singleEndsAndFallbacks() {
        // With only a base depth, that base is returned whichever end the preference asks for.
        Sample baseOnly = sample(1, null, 1200.0, SampleType.CO);
        assertEquals(1200.0, baseOnly.getDepth(), 1e-9);
        useTops(true);
        assertEquals(1200.0, baseOnly.getDepth(), 1e-9);
        assertEquals("1200.00m CO", baseOnly.toString());
        // A top deeper than the base is rejected, and so is an out-of-range base of 100000.
        assertThrows(IllegalArgumentException.class, () -> sample(2, 10.0, 5.0, SampleType.CU));
        assertThrows(IllegalArgumentException.class, () -> sample(2, 10.0, 100000.0, SampleType.CU));
        // With no depth the sample still prints, as a padded zero with two decimals.
        Sample noDepth = new Sample(1, 3);
        noDepth.setType(SampleType.CO);
        assertFalse(noDepth.hasDepth());
        assertNull(noDepth.getBaseDepth());
        assertEquals("   0.00m CO", noDepth.toString());
        SampleList samples = new SampleList(1);
        samples.addSample(baseOnly);
        samples.addSample(noDepth);
    }

    @Test
    void sampleStringForms() {
        // 1200.3 and 1200.4 both round to 1200, so a single figure is printed instead of a range.
        Sample range = sample(1, 1200.3, 1200.4, SampleType.CU);
        assertEquals("1200m CU", range.toString());
        Sample cut = sample(2, 1190.0, 1200.0, SampleType.CU);
        cut.setLabel("lab");
        // Only the range is printed with these flags. The depth arguments in the third call
        // replace the sample's own 1190–1200 in the output. The extra trailing flag in the second
        // call prints the long type name "Cutt." and a single depth.
        assertEquals("1190 - 1200", SampleStringFactory.toString(cut, DepthUnits.M, false, false, false, true, null, null));
        assertEquals("1200m Cutt.", SampleStringFactory.toString(cut, DepthUnits.M, true, false, true, false, null, null, true));
        assertEquals("1195 - 1205m CU lab", SampleStringFactory.toString(cut, DepthUnits.M, true, true, true, true, 1195.0, 1205.0));
        // Hiding common types drops "CU" but still prints "SC". The outcrop section type makes the
        // depth print negated, as -10.00.
        SystemPreferences.getInstance().setPreference(SystemPreferences.HIDE_COMMON_SAMPLE_TYPES, true);
        assertEquals("1190 - 1200m lab", cut.toString());
        Sample outcrop = sample(3, 10.0, null, SampleType.OC);
        outcrop.setSectionType(SectionType.OUTCROP);
        assertEquals(" -10.00m", outcrop.toString());
        assertEquals(" 100.0m SC", sample(4, 100.0, null, SampleType.SC).toString());
    }

    @Test
    void sampleTypes() throws SampleTypePrecisionException {
        // Parsing trims, ignores case, accepts several names and abbreviations, and returns null
        // for unknown text. getType accepts only an exact type name and throws on anything else.
        assertEquals(SampleType.CU, SampleType.parseType("Cutting"));
        assertEquals(SampleType.CU, SampleType.parseType(" ditch cutting "));
        assertEquals(SampleType.CO, SampleType.parseType("cc"));
        assertEquals(SampleType.SC, SampleType.parseType("MSCT"));
        assertNull(SampleType.parseType("rock"));
        assertEquals(SampleType.LOG, SampleType.getType("log"));
        assertThrows(IllegalArgumentException.class, () -> SampleType.getType("Log pick"));
        // Cuttings round to whole metres, so 1234.5 becomes 1235. SC rounds to one decimal. LOG
        // uses the settable precision, so at 3 places 1.2346 becomes 1.235. A precision of 4 is
        // refused with a checked exception.
        assertEquals(1235.0, SampleType.CU.getRoundedDepth(1234.5));
        assertEquals(1234.6, SampleType.SC.getRoundedDepth(1234.56), 1e-9);
        SampleType.setLogSamplePrecision(3);
        assertEquals(1.235, SampleType.LOG.getRoundedDepth(1.2346), 1e-9);
        assertThrows(SampleTypePrecisionException.class, () -> SampleType.setLogSamplePrecision(4));
        assertTrue(SampleType.CU.correctDepth(false, true));
        assertFalse(SampleType.CU.correctDepth(true, false));
        assertTrue(SampleType.SP.correctDepth(true, false));
        assertFalse(SampleType.SC.correctDepth(true, true));
    }

    @Test
    void orderAndLookupsFollowThePreference() {
        // With base depths, b and c (1008) sort before a (1010). The tie between b and c puts the
        // CO sample ahead of the CU sample even though c has the higher ID.
        Sample a = sample(1, 1000.0, 1010.0, SampleType.CU);
        Sample b = sample(2, 1005.0, 1008.0, SampleType.CU);
        Sample c = sample(3, 1005.0, 1008.0, SampleType.CO);
        List<Sample> list = new ArrayList<>(List.of(a, b, c));
        list.sort(new SampleComparator());
        assertEquals(List.of(3, 2, 1), list.stream().map(Sample::getSampID).toList());
        useTops(true);
        // A null comparator uses Sample's natural ordering. With tops on, a (1000) comes first,
        // then the tie at 1005 in the same CO-before-CU order.
        list.sort(null);
        assertEquals(List.of(1, 3, 2), list.stream().map(Sample::getSampID).toList());

        SampleList samples = new SampleList(1);
        list.forEach(samples::addSample);
        // The list belongs to well 1, so a sample from well 2 is rejected.
        assertThrows(IllegalArgumentException.class, () -> samples.addSample(new Sample(2, 9)));
        // With tops on, lookups match the top depth: 1005.001 finds c within a tolerance, and no
        // sample has a top at 1008. Once the preference is off, 1008 matches b's base.
        assertEquals(3, samples.findSample(1005.001, SampleType.CO).orElseThrow().getSampID());
        assertEquals(1, samples.findSample(1000.0, null).orElseThrow().getSampID());
        assertTrue(samples.findSample(1008.0, null).isEmpty());
        useTops(false);
        assertEquals(2, samples.findSample(1008.0, SampleType.CU).orElseThrow().getSampID());

        // DepthCorrectionService's getDepth has a default body: the empty subclass below overrides
        // nothing, while this one adds 5 m. With no shift nothing is found near 1011. With the
        // shift, sample 1 is found, and nothing is found near 1016.
        DepthCorrectionService shifted = new DepthCorrectionService() {
            @Override
            public double getDepth(Sample sample) {
                return sample.getDepth() + 5;
            }
        };
        assertTrue(samples.findSampleNearestBelow(1011.0, null, new DepthCorrectionService() {}).isEmpty());
        assertEquals(1, samples.findSampleNearestBelow(1011.0, null, shifted).orElseThrow().getSampID());
        assertTrue(samples.findSampleNearestBelow(1016.0, null, shifted).isEmpty());
    }
}
