/*
 * Walks through three parts of the library in turn. First it registers a category on an in-memory
 * taxon service, parses two taxon names, adds each to that service and reads the stored copy back
 * by its ID. Then it converts a depth string and queries a three-node depth-age curve. The same
 * service object is passed as both service arguments of the add step.
 */
import com.valdetix.model3.Discipline;
import com.valdetix.model3.scheme.Boundary;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.taxon.TaxonFactory;
import com.valdetix.model3.taxon.TaxonServiceImpl;
import com.valdetix.model3.taxon.process.TaxonAdd;
import com.valdetix.model3.wellinterp.DepthAgeCurve;
import com.valdetix.util.depth.DepthUtils;

import java.awt.Color;

/**
 * A short tour of the library: taxa parsed and stored, a depth in feet, and a depth-age curve.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        TaxonServiceImpl taxonService = new TaxonServiceImpl();
        // Must come before the strict parse, which looks the code up in this service, and before
        // the findCategory call that the second taxon needs.
        taxonService.addCategory("FOR", Discipline.MICRO, "Foraminifera", Color.BLUE);

        // The first word of the first name is a category known to the service.
        Taxon withCategory = TaxonFactory.parse("FOR Globigerina bulloides d'Orbigny", 0,
                TaxonFactory.ParseMode.STRICT, taxonService);
        Taxon withoutCategory = TaxonFactory.parse("Orbulina universa");
        // The plain parse gets no service, so the category is set on the genus by hand;
        // orElseThrow ends the run if the code was never registered.
        withoutCategory.getGenus().setCategory(taxonService.findCategory("FOR").orElseThrow());

        for (Taxon taxon : new Taxon[] {withCategory, withoutCategory}) {
            TaxonAdd add = TaxonAdd.attemptAddWithoutConfirmations(taxonService, taxonService, taxon);
            // The stored taxon is read back by the ID the add step reports; orElseThrow fails if
            // nothing is stored under it.
            Taxon stored = taxonService.findTaxon(add.getSpecID()).orElseThrow();
            System.out.println(stored.toString(true) + " -> " + add.getResult());
        }

        // The unit is part of the string, and the result is printed as metres.
        double metres = DepthUtils.parseDepthString("1250ft");
        System.out.println("1250ft = " + metres + " m");

        DepthAgeCurve curve = new DepthAgeCurve();
        int conformable = Boundary.CONF.getBndInt();
        curve.addNode(1000, 23.0, conformable);
        curve.addNode(2000, 33.9, conformable);
        curve.addNode(3000, 56.0, conformable);
        // Each node pairs a depth with an age and the same boundary code; 1500 lies between the
        // nodes at 1000 and 2000.
        System.out.println("Age at 1500 m: " + curve.getAge(1500, false, false) + " Ma");
    }
}
