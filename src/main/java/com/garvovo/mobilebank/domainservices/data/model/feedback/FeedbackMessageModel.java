/*
 * Declares a feedback message as three string attributes, id, title and text. Each attribute is
 * tied by @SerializedName to a JSON key from a private constant holder, and a concrete subclass
 * supplies the storage.
 */
package com.garvovo.mobilebank.domainservices.data.model.feedback;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

@SuppressWarnings("unused")
public abstract class FeedbackMessageModel extends AbstractImmutableModel {


	// **********************************************************************
	// ● Properties / States
	// **********************************************************************

	@SerializedName(JsonKeys.ID)
	abstract public String getId();


	@SerializedName(JsonKeys.TITLE)
	abstract public String getTitle();


	@SerializedName(JsonKeys.TEXT)
	abstract public String getText();


	// **********************************************************************
	// ● Serialization
	// **********************************************************************

	private interface JsonKeys {
		/**
		 * GsonAdaptersFeedbackMessageModel repeats these key names as its own literals, so
		 * renaming a key means changing both places.
		 */
		String ID = "id";
		String TITLE = "title";
		String TEXT = "text";
	}
}
