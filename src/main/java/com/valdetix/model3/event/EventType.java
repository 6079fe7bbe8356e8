/*
 * Enumerates three event kinds, each with a one-character code, a single flag and a display name,
 * plus two label prefixes per constant: one for the WELL context and one for the SCHEME context.
 * Enum constants are singletons, so the prefixes act as global mutable state, and setPrefixes
 * writes all of them together. Until setPrefixes runs they are null, and the labels fall back to
 * the display name. getDefaultPrefix, toString and toStringStandalone read the prefixes, while
 * getType and parseType map free text back to a constant.
 */
package com.valdetix.model3.event;

public enum EventType {
	TOP('F', false, "Top"),
	BASE('L', false, "Base"),
	SINGLE('S', true, "Single");

	private final char charType;
	private final boolean isSingle;
	private final String displayName;
	/**
	 * A null prefix means unset, so the display name is shown instead. An empty string is set only
	 * for SINGLE, and toString(context) returns it as empty.
	 */
	private String prefixWell;
	private String prefixScheme;

	EventType(char charType, boolean isSingle, String displayName) {
		this.charType = charType;
		this.isSingle = isSingle;
		this.displayName = displayName;
	}

	public char getChar() {
		return charType;
	}

	public boolean isSingle() {
		return isSingle;
	}

	public static void setPrefixes(String firstWellPrefix, String lastWellPrefix, String firstSchemePrefix,
			String lastSchemePrefix, boolean useSinglePrefix) {
		// transformPrefix turns blank or whitespace-only text into null, so it reads as unset. For
		// example, "  X " is stored as "X".
		TOP.prefixWell = transformPrefix(firstWellPrefix);
		BASE.prefixWell = transformPrefix(lastWellPrefix);
		TOP.prefixScheme = transformPrefix(firstSchemePrefix);
		BASE.prefixScheme = transformPrefix(lastSchemePrefix);
		// SINGLE takes no caller text. With useSinglePrefix it gets null and shows its display
		// name; otherwise it gets an empty string.
		SINGLE.prefixWell = useSinglePrefix ? null : "";
		SINGLE.prefixScheme = useSinglePrefix ? null : "";
	}

	/**
	 * Reads the stored prefixes without the display-name fallback, so it can return null. It also
	 * returns null for any context other than WELL or SCHEME.
	 */
	public static String getDefaultPrefix(EventType eventType, EventContext eventContext) {
		return switch (eventType) {
			case TOP -> switch (eventContext) {
				case WELL -> TOP.prefixWell;
				case SCHEME -> TOP.prefixScheme;
				default -> null;
			};
			case BASE -> switch (eventContext) {
				case WELL -> BASE.prefixWell;
				case SCHEME -> BASE.prefixScheme;
				default -> null;
			};
			case SINGLE -> switch (eventContext) {
				case WELL -> SINGLE.prefixWell;
				case SCHEME -> SINGLE.prefixScheme;
				default -> null;
			};
		};
	}

	private static String transformPrefix(String prefix) {
		if (prefix != null) {
			prefix = prefix.trim();
			if (prefix.isEmpty()) {
				prefix = null;
			}
		}
		return prefix;
	}

	@Override
	public String toString() {
		// The plain display name is returned only when both prefixes are null or both are empty.
		// Any mix goes on to the per-context path below.
		if ((prefixWell == null && prefixScheme == null) || ("".equals(prefixWell) && "".equals(prefixScheme))) {
			return displayName;
		}
		// An unset side reads as that context's own text, e.g. "FDO/Top".
		String well = toString(EventContext.WELL);
		String scheme = toString(EventContext.SCHEME);
		// Equal labels collapse to one, so two "X" prefixes give "X" rather than "X/X".
		if (well.equals(scheme)) {
			return well;
		}
		return well + "/" + scheme;
	}

	public String toString(EventContext context) {
		return switch (context) {
			case SCHEME -> prefixScheme != null ? prefixScheme : displayName;
			default -> prefixWell != null ? prefixWell : displayName;
		};
	}

	public String toStringStandalone(EventContext context) {
		// when used in a list, Single type prefix is an empty string
		// so we want to add the prefix if it's not empty
		// but override it with the display name if it's empty
		// this method gives the event type as a standalone use without context
		String s = toString(context);

		if (s.isEmpty()) {
			s = displayName;
		}

		return s;
	}

	/**
	 * Tests run in order, and whole-word matches come before the first-letter test. So "LAD" gives
	 * TOP even though it starts with 'L', while "Lxx" gives BASE. Null, blank, any case of
	 * "Single", "0" and exactly "S" all give SINGLE first.
	 */
	public static EventType getType(String value) {
		if (value == null || value.trim().isEmpty() || value.equalsIgnoreCase("Single") || value.equals("0") || value.equals("S")) {
			return SINGLE;
		} else if (value.equalsIgnoreCase("LDO") || value.equalsIgnoreCase("FAD") || value.toUpperCase().startsWith("BASE")) {
			return BASE;
		} else if (value.equalsIgnoreCase("FDO") || value.equalsIgnoreCase("LAD") || value.toUpperCase().startsWith("TOP")) {
			return TOP;
		} else if (value.charAt(0) == 'L') {
			return BASE;
		} else if (value.charAt(0) == 'F') {
			return TOP;
		} else {
			assert false;
			return TOP;
		}
	}

	/**
	 * The strict form of getType. It trims and upper-cases the text and accepts only the listed
	 * codes, so " lo " gives BASE but "Single" or null gives null.
	 */
	public static EventType parseType(String value) {
		if (value == null)
			return null;
		return switch (value.trim().toUpperCase()) {
		case "LDO", "LO", "FAD", "BASE" -> BASE;
		case "FDO", "FO", "LAD", "TOP" -> TOP;
        default -> null;
		};
	}

}
