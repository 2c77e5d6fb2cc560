/*
 * Keeps templates in memory in a map keyed by template id. Every method is synchronized on the
 * instance, so each read or update is atomic against the others.
 */
package com.jaldaro.mobilebank.util.template;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class TemplateModelMemoryCache {

	private Map<String, TemplateModel> mTemplateMap = new HashMap<>();

	public TemplateModelMemoryCache() {

	}

	/**
	 * Replaces the whole contents. If two templates share an id, the later one in iteration order
	 * wins.
	 */
	public synchronized void setTemplates(Collection<TemplateModel> templates) {
		mTemplateMap.clear();
		for (TemplateModel model : templates) {
			mTemplateMap.put(model.getId(), model);
		}
	}

	public synchronized void putTemplate(TemplateModel model) {
		mTemplateMap.put(model.getId(), model);
	}

	/**
	 * Returns a new HashSet, so callers can iterate it without holding the lock. The order is not
	 * kept, and templates that are equal under equals are collapsed into one.
	 */
	public synchronized Collection<TemplateModel> getTemplates() {
		return new HashSet<>(mTemplateMap.values());
	}

	public synchronized TemplateModel getTemplate(String id) {
		return mTemplateMap.get(id);
	}

	public synchronized TemplateModel deleteTemplate(String id) {
		return mTemplateMap.remove(id);
	}
}
