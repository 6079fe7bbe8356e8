/*
 * Holds one dictionary event placed at a sample depth in a well, together with its event type,
 * confidence, optional qualifier, comments, discipline and audit record. Setters normalise input:
 * a null type is rejected, a blank qualifier is stored as null, and a null audit is replaced by a
 * fresh AuditImpl. The parameterised toString builds display text from these fields, with each
 * flag switching one part on or off.
 */
package com.valdetix.model3.wellinterp;

import com.valdetix.model3.Discipline;
import com.valdetix.model3.audit.Audit;
import com.valdetix.model3.audit.AuditImpl;
import com.valdetix.model3.audit.Audited;
import com.valdetix.model3.event.DictionaryEvent;
import com.valdetix.model3.event.EventContext;
import com.valdetix.model3.event.EventType;
import com.valdetix.model3.scheme.Confidence;
import com.valdetix.model3.well.sample.Sample;
import com.valdetix.model3.well.sample.SampleStringFactory;
import com.valdetix.util.depth.DepthUnits;

import java.util.Objects;
import java.util.Optional;

/**
 * Stores a dictionary event attached to depth in a {@code Well}.
 * <p>
 *     The well event is represented by a type specifies which type of a dictionary event it is
 *     (see {@link #type} and {@link #dictEvent} attributes) and when it occurred
 *     ({@link #sample} attribute).
 * </p>
 */
public class WellEvent implements Audited {
    private Sample sample;
    private EventType type;
    private DictionaryEvent dictEvent;
    /**
     * Defaults to CONFIDENT, the one value toString never labels.
     */
    private Confidence confidence = Confidence.CONFIDENT;
    private String comments;
    private String qualifier;
    private Discipline discipline;
    /**
     * Starts non-null, and setAudit keeps it that way, so getAudit never hands back null from this
     * class.
     */
    private Audit audit = new AuditImpl();

    /**
     * Parts are joined in a fixed order: sample depth in the given units plus a space, the
     * qualifier plus a space, the dictionary event text, then the confidence in parentheses;
     * dictEvent must be set or this line throws.
     */
    public String toString(boolean qual, boolean depth, DepthUnits units, boolean confidence,
                    boolean abr, boolean useNameWithAbr) {
        StringBuilder sb = new StringBuilder();
        if (depth) {
            sb.append(SampleStringFactory.toString(getSample(), units)).append(" ");
        }
        if (qual) {
            // An absent qualifier adds nothing, so no stray space appears before the event text.
            sb.append(getQualifier().map(p -> p + " ").orElse(""));
        }
        sb.append(dictEvent.toString(getType(), EventContext.WELL, abr, useNameWithAbr));
        // Both the flag and a non-default confidence are needed, so CONFIDENT events print no
        // suffix even when confidence is requested.
        if (confidence && getConfidence() != Confidence.CONFIDENT) {
            sb.append(" (").append(getConfidence()).append(")");
        }
        return sb.toString();
    }

    public Sample getSample() {
        return sample;
    }

    public void setSample(Sample sample) {
        this.sample = sample;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        // Fails fast with a NullPointerException that carries this message.
        Objects.requireNonNull(type, "Event type cannot be null");
        this.type = type;
    }

    public DictionaryEvent getDictEvent() {
        return dictEvent;
    }

    public void setDictEvent(DictionaryEvent dictEvent) {
        this.dictEvent = dictEvent;
    }

    public Confidence getConfidence() {
        return confidence;
    }

    public void setConfidence(Confidence confidence) {
        this.confidence = confidence;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Optional<String> getQualifier() {
        return Optional.ofNullable(qualifier);
    }

    /**
     * Whitespace is trimmed, and a blank result becomes null so getQualifier reports empty; for
     * example "  cf. " is stored as "cf.", and "   " is stored as null.
     */
    public void setQualifier(String qualifier) {
        if (qualifier != null) {
            qualifier = qualifier.trim();
            if (qualifier.isEmpty()) {
                qualifier = null;
            }
        }
        this.qualifier = qualifier;
    }

    public Discipline getDiscipline() {
        return discipline;
    }

    public void setDiscipline(Discipline discipline) {
        this.discipline = discipline;
    }

    @Override
    public Audit getAudit() {
        return audit;
    }

    public void setAudit(Audit audit) {
        // A null argument installs a new empty AuditImpl instead of clearing the field.
        if (audit == null) {
            this.audit = new AuditImpl();
            return;
        }
        this.audit = audit;
    }
}
