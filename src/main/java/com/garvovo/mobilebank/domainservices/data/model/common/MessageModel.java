/*
 * Defines the abstract message contract: four required accessors (id, type, from, to), six
 * optional ones with fallback values, and a validate step that requires a title and text unless
 * the message is partial. Each accessor carries a Gson SerializedName taken from JsonKeys. The
 * immutable subclass falls back to these method bodies for any optional attribute its builder was
 * not given.
 */
package com.garvovo.mobilebank.domainservices.data.model.common;

import com.google.gson.annotations.SerializedName;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;

/**
 * Контракт на модель сообщения.
 */
public abstract class MessageModel extends AbstractImmutableModel
{
	// Declaration
	// --------------------------------------------------------------------------------------------

	private interface JsonKeys {
		/**
		 * Wire names for each attribute; the partial flag is keyed as partial, not isPartial.
		 */
		String ID = "id";
		String TYPE = "type";
		String FROM = "from";
		String TO = "to";
		String PARTIAL = "partial";
		String TITLE = "title";
		String TEXT = "text";
		String CONTRACT = "contract";
		String AMOUNT = "amount";
		String HISTORY_EVENT_ID = "historyEventId";
	}


	// Lifecycle
	// --------------------------------------------------------------------------------------------

	@Override
	public void validate() {
		// The parent checks run before the message-specific ones, so their failures surface first.
		super.validate();

		// Partial messages skip both checks; full ones must have a title and then a text, so a
		// message missing both reports the title.
		if (!isPartial()) {
			if (StringUtils.isEmpty(getTitle())) {
				throw new RuntimeException("Message title is empty!");
			}
			if (StringUtils.isEmpty(getText())) {
				throw new RuntimeException("Message text is empty!");
			}
		}
	}


	// Accessors
	// --------------------------------------------------------------------------------------------

	@SerializedName(JsonKeys.ID)
	public abstract String getId();


	@SerializedName(JsonKeys.TYPE)
	public abstract MessageType getType();


	@SerializedName(JsonKeys.FROM)
	public abstract String getFrom();


	@SerializedName(JsonKeys.TO)
	public abstract String getTo();


	@SerializedName(JsonKeys.PARTIAL)
	public boolean isPartial() {
		return false;
	}


	@SerializedName(JsonKeys.TITLE)
	public String getTitle() {
		return "";
	}


	@SerializedName(JsonKeys.TEXT)
	public String getText() {
		return "";
	}


	@SerializedName(JsonKeys.CONTRACT)
	public MiniContractModel getContract() {
		return null;
	}


	@SerializedName(JsonKeys.AMOUNT)
	public MoneyModel getAmount() {
		return null;
	}


	@SerializedName(JsonKeys.HISTORY_EVENT_ID)
	public String getHistoryEventId() {
		return "";
	}
}
