package com.garvovo.mobilebank.domainservices.data.model.feedback;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

/**
 * Immutable JSON model of one feedback topic. The concrete class is
 * ImmutableFeedbackTopicModel, whose builder requires id, name and description.
 */
@SuppressWarnings("unused")
public abstract class FeedbackTopicModel extends AbstractImmutableModel {


	// **********************************************************************
	// ● Properties / States
	// **********************************************************************

	@SerializedName(JsonKeys.ID)
	abstract public String getId();


	@SerializedName(JsonKeys.NAME)
	abstract public String getName();


	@SerializedName(JsonKeys.DESCRIPTION)
	abstract public String getDescription();


	// **********************************************************************
	// ● Serialization
	// **********************************************************************

	private interface JsonKeys {
		String ID = "id";
		String NAME = "name";
		String DESCRIPTION = "description";
	}
}
