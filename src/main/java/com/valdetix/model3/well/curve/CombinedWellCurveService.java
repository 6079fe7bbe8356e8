/*
 * Combines several curve services for one well behind a single WellCurveService. The constructor
 * checks that every delegate reports the same well ID. Counts, curve lists and listener calls then
 * go to each delegate in the order given. Curve lists are joined into a fresh ArrayList, so a
 * curve returned by two delegates appears twice. Changing a curve's active flag is allowed only
 * with a single delegate, and then uses the interface default over getCurves(false).
 */
package com.valdetix.model3.well.curve;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public class CombinedWellCurveService implements WellCurveService {
    private final List<WellCurveService> services;
    private final int wellID;

    public CombinedWellCurveService(WellCurveService... services) {
        if (services.length == 0) {
            throw new IllegalArgumentException("You must add at least one CurveService");
        }
        // The first service's well ID is the reference that every other service is compared
        // against; index 0 exists because an empty array was rejected above.
        this.wellID = services[0].getWellID();
        if (!Arrays.stream(services).allMatch(s -> s.getWellID() == this.wellID)) {
            throw new IllegalArgumentException("All services must be for the same well");
        }
        this.services = Arrays.stream(services).toList();
    }

    @Override
    public int getWellID() {
        return wellID;
    }

    @Override
    public int getCurveCount() {
        return services.stream().mapToInt(WellCurveService::getCurveCount).sum();
    }

    @Override
    public List<Curve> getCurves(boolean activeOnly) {
        List<Curve> allCurves = new ArrayList<>();
        for (var s : services) {
           allCurves.addAll(s.getCurves(activeOnly));
        }
        return allCurves;
    }

    @Override
    public void addListener(Listener l) {
        services.forEach(service -> service.addListener(l));
    }

    @Override
    public void deleteListener(Listener l) {
        services.forEach(service -> service.deleteListener(l));
    }

    @Override
    public Stream<Listener> getListeners() {
        return services.stream().flatMap(WellCurveService::getListeners);
    }

    @Override
    public void setCurveActive(int curveID, boolean active) {
        if (services.size() > 1) {
            throw new IllegalStateException();
        }
        WellCurveService.super.setCurveActive(curveID, active);
    }
}
