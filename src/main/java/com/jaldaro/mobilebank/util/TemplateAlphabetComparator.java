/*
 * Orders templates by the inherited alphabetical comparison, then breaks ties by template id so
 * different templates with equal names get a fixed order.
 */
package com.jaldaro.mobilebank.util;

import com.jaldaro.mobilebank.util.template.AlphabetComparator;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;

public class TemplateAlphabetComparator extends AlphabetComparator<TemplateModel> {

    @Override
    public int compare(TemplateModel first, TemplateModel second) {
        int rc = super.compare(first, second);

        if (rc == 0) {
            final String id1 = first.getId();
            final String id2 = second.getId();
            // Ids must be non-null; String.compareTo is lexicographic, so "10" sorts before "9".
            rc = id1.compareTo(id2);
        }
        return rc;
    }
}
