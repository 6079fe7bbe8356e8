package com.valdetix.model3.taxon.process;

import com.valdetix.model3.taxon.Category;
import com.valdetix.model3.taxon.Genus;
import com.valdetix.model3.taxon.GenusService;
import com.valdetix.model3.taxon.SearchMode;
import com.valdetix.model3.taxon.Taxon;
import com.valdetix.model3.taxon.TaxonQual;
import com.valdetix.model3.taxon.TaxonService;
import com.valdetix.model3.validation.SbugsValidator;
import com.valdetix.util.process.AbstractMultiStageProcess;
import com.valdetix.util.process.ProcessMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * A process for adding a taxon, and its genus if needed, to the database.
 */
public class TaxonAdd extends AbstractMultiStageProcess<TaxonAdd.TaxonAddStep> {

	/**
	 * The constant order is the process order. currentStep indexes values(), so reordering or
	 * inserting constants changes the flow.
	 */
	public static enum TaxonAddStep {
		VALIDATE, CONFIRM_QUALIFIERS, CHECK_EXISTING, CONFIRM_TAXON_IN_OTHER_CAT, CONFIRM_GENUS_IN_OTHER_CAT, STORE_GENUS, STORE_TAXON
	}

	private final ResourceBundle messages = ResourceBundle.getBundle("messages");

	/**
	 * Attempt to add the genus and species without prompting for confirmations.
	 * Every confirmation is answered with yes.
	 * 
	 * @param taxonService
	 *            the service used for managing {@link Taxon}s.
	 * @param genusService
	 *            the service used for managing {@link Genus}es.
	 * @param taxon
	 *            the Taxon to add.
	 * @return a TaxonAdd with the specID of the newly added taxon.
	 */
	public static TaxonAdd attemptAddWithoutConfirmations(final TaxonService taxonService,
			final GenusService genusService, final Taxon taxon) {
		TaxonAdd ta = new TaxonAdd(taxonService, genusService, taxon);
		// Every pending message is answered YES before process(), which then advances past the
		// confirming step.
		while (ta.isReady()) {
			if (ta.getCurrentMessage() != null) {
				ta.setResponse(ProcessMessage.Response.YES);
			}
			ta.process();
		}
		return ta;
	}

	private final TaxonService taxonService;

	private final GenusService genusService;

	/** The Taxon that is being added to the database. */
	private final Taxon taxon;

	/** The specID that is stored if the addition is successful. */
	private int specID;

	public TaxonAdd(final TaxonService taxonService, final GenusService genusService, final Taxon taxon) {
		this.taxonService = Objects.requireNonNull(taxonService);
		this.genusService = Objects.requireNonNull(genusService);
		this.taxon = Objects.requireNonNull(taxon);
	}

	/**
	 * Index into TaxonAddStep.values(). 0 is VALIDATE and 6 is STORE_TAXON.
	 */
	private int currentStep = 0;

	private List<Category> existingCats;

	@Override
	protected void process() {

		// A YES to the current step's message moves past that step before dispatch. Each step
		// method then advances currentStep itself, posts a message, or sets a result.
		if (getResponse(getCurrentStep()) == ProcessMessage.Response.YES) {
			currentStep++;
		}

		switch (getCurrentStep()) {
		case VALIDATE:
			validateTaxon();
			break;
		case CONFIRM_QUALIFIERS:
			confirmQuestionableQualifier();
			break;
		case CHECK_EXISTING:
			checkForDuplicate();
			break;
		case CONFIRM_TAXON_IN_OTHER_CAT:
			confirmTaxonExistsInOtherCategory();
			break;
		case CONFIRM_GENUS_IN_OTHER_CAT:
			findExistingGenus();
			break;
		case STORE_GENUS:
			storeGenus();
			break;
		case STORE_TAXON:
			storeTaxon();
			break;
		default:
			break;
		}
	}

	@Override
	public TaxonAddStep getCurrentStep() {
		// Throws ArrayIndexOutOfBoundsException if currentStep goes past 6. storeTaxon never
		// advances it.
		return TaxonAddStep.values()[currentStep];
	}

	private void validateTaxon() {
		// IDs are skipped because the specID only comes from storing the taxon.
		final SbugsValidator validator = SbugsValidator.validate(taxon, SbugsValidator.ValidationStrategy.IGNORE_ID);
		final List<String> validatorMessages = validator.getMessages();
		if (!validatorMessages.isEmpty()) {
			String message = messages.getString("taxon.process.TaxonAdd.invalidFields") + "\n";
			message += StringUtils.join(validator.getMessages(), "\n");
			super.setResult(new ProcessResult(ResultType.FAIL, message));
		} else {
			// Pass. Go to the next step
			currentStep++;
		}
	}

	private void confirmQuestionableQualifier() {
		// Qualifier slots 0 to 7 are checked. The first Q found produces a single confirmation.
		for (int i = 0; i < 8; i++) {
			if (taxon.getQualifier(i).hasQual(TaxonQual.Q)) {
				String message = messages.getString("taxon.process.TaxonAdd.questionableQualifier") + "\n"
						+ messages.getString("process.continueQuestion");
				addProcessMessage(TaxonAddStep.CONFIRM_QUALIFIERS, message, "");
				return;
			}
		}
		// No QUESTIONABLE qualifier was found
		currentStep++;
	}

	private void checkForDuplicate() {
		Category category = taxon.getGenus().getCategory();
		List<Taxon> matchingTaxaInAllCategories = taxonService.findMatchingTaxa(lookupInAllCategories(), null, SearchMode.LOOKUP);
		existingCats = new ArrayList<>();
		if (!matchingTaxaInAllCategories.isEmpty()) {
			// Check to determine if a match exists in the target category
			for (final Taxon match : matchingTaxaInAllCategories) {
				// The same taxon in the target category is a hard failure and no confirmation
				// is offered. Matches elsewhere are collected for the next step.
				if (match.getGenus().getCategory().equals(category)) {
					super.setResult(new ProcessResult(ResultType.FAIL,
							messages.getString("taxon.process.TaxonAdd.alreadyExists")));
					return;
				}
				existingCats.add(match.getGenus().getCategory());
			}
		}
		// No existing species was found in the target category
		currentStep++;
	}

	/**
	 * A copy of the taxon on a copy of its genus without a category, so that a lookup matches
	 * every category while the taxon's own genus, which may be the stored one, is left alone.
	 */
	private Taxon lookupInAllCategories() {
		Taxon lookup = Taxon.copy(taxon);
		lookup.setGenus(Genus.copy(taxon.getGenus()));
		lookup.getGenus().setCategory(null);
		return lookup;
	}

	private void confirmTaxonExistsInOtherCategory() {
		// Relies on existingCats being filled by checkForDuplicate in the step before.
		if (!existingCats.isEmpty()) {
			String msg = String.format(
					messages.getString(
							existingCats.size() > 1 ? "taxon.process.TaxonAdd.alreadyExistsInCategories"
									: "taxon.process.TaxonAdd.alreadyExistsInCategory"),
					StringUtils.join(existingCats, ", "))
					+ "\n" + messages.getString("taxon.process.TaxonAdd.confirmAdd");
			super.addProcessMessage(TaxonAddStep.CONFIRM_TAXON_IN_OTHER_CAT, msg,
					messages.getString("taxon.process.TaxonAdd.title.duplicateTaxon"));
		} else {
			currentStep++;
		}
	}

	private Genus existingMatchingGenus = null;

	private void findExistingGenus() {
		Category category = taxon.getGenus().getCategory();
		List<Genus> matchingGeneraInAllCategories = genusService.findMatchingGenera(lookupInAllCategories().getGenus(),
				SearchMode.LOOKUP);
		if (!matchingGeneraInAllCategories.isEmpty()) {
			// Kept for storeGenus. It stays null when no genus of the same name exists in the
			// target category.
			existingMatchingGenus = matchingGeneraInAllCategories.stream().filter(matchingGenus -> {
				return matchingGenus.getCategory().equals(category);
			}).findAny().orElse(null);

			// If there's no match in the target category, see if there's a
			// genus with
			// the same name but in another category.
			if (existingMatchingGenus == null) {
				String otherCategoriesWithGenus = matchingGeneraInAllCategories.stream()
						.map(Genus::getCategory)
						.filter(categoryOfMatchingGenus -> {
							return !categoryOfMatchingGenus.equals(category);
						}).map(Category::getMnemonic).collect(Collectors.joining(", "));
				// The plural wording is chosen by a comma in the joined mnemonics. Two
				// categories such as "A, B" give the plural form.
				if (!otherCategoriesWithGenus.isEmpty()) {
					String msg = String
							.format(otherCategoriesWithGenus.contains(",")
									? messages.getString("taxon.process.TaxonAdd.genusAlreadyExistsInCategories")
									: messages.getString("taxon.process.TaxonAdd.genusAlreadyExistsInCategory"),
									otherCategoriesWithGenus)
							+ "\n"
							+ String.format(
									messages.getString("taxon.process.TaxonAdd.confirmAddGenus"),
									category.getName());
					super.addProcessMessage(TaxonAddStep.CONFIRM_GENUS_IN_OTHER_CAT, msg,
							messages.getString("taxon.process.TaxonAdd.title.duplicateGenus"));
					return;
				}
			}
		}
		currentStep++;
	}

	private void storeGenus() {
		// Null means a new genus must be created. Otherwise the existing one is reused, so no
		// second genus of that name is added to the category.
		if (existingMatchingGenus == null) {
			try {
				// The taxon is pointed at the genus returned by the service before the taxon
				// itself is stored.
				taxon.setGenus(genusService.addGenus(taxon.getGenus()));
			} catch (RuntimeException ex) {
				ex.printStackTrace();
				super.setResult(new ProcessResult(ResultType.FAIL,
						String.format(messages.getString("taxon.process.TaxonAdd.error.addingGenus"), ex.getMessage())));
				return;
			}
		} else {
			taxon.setGenus(existingMatchingGenus);
		}
		currentStep++;
	}

	private void storeTaxon() {
		Taxon addedTaxon;
		try {
			addedTaxon = taxonService.addTaxon(taxon);
			// specID stays 0 if storing fails.
			specID = addedTaxon.getSpecID();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			super.setResult(new ProcessResult(ResultType.FAIL,
					String.format(messages.getString("taxon.process.TaxonAdd.error.addingTaxon"), ex.getMessage())));
			return;
		}
		// currentStep is not advanced here because STORE_TAXON is the last step.
		super.setResult(new ProcessResult(ResultType.SUCCESS, messages.getString("taxon.process.TaxonAdd.success")));
	}

	/**
	 * @return the specID for the newly added taxon.
	 */
	public int getSpecID() {
		return specID;
	}

	/**
	 * Returns the existing genus that matched in the target category, or null
	 * if no existing genus matched and a new genus had to be created.
	 * 
	 * @return the existing matching genus.
	 */
	public Genus getExistingMatchingGenus() {
		return existingMatchingGenus;
	}
}
