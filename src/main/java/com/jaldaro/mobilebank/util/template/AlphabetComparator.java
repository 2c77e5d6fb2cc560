/*
 * Orders objects by their toString() text using a collator built for Locale.ENGLISH. At SECONDARY
 * strength, case differences count as equal ("a" vs "A" gives 0) while accent differences still
 * decide the order.
 */
package com.jaldaro.mobilebank.util.template;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class AlphabetComparator<T> implements Comparator<T> {

	private final Collator collator;

	private static final Locale RU_LOCALE = Locale.ENGLISH;

	public AlphabetComparator() {
		collator = Collator.getInstance(RU_LOCALE);
		collator.setStrength(Collator.SECONDARY);
	}

	@Override
	public int compare(T templateA, T templateB) {
		return collator.compare(templateA.toString(), templateB.toString());
	}
}
