/*
 * Implemented by records that expose their audit information through getAudit.
 */
package com.valdetix.model3.audit;

public interface Audited {
    Audit getAudit();
}
