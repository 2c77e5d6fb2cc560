/*
 * Marker event, timestamped at creation, carrying no other data.
 */
package com.jaldaro.mobilebank.events;

public class ApplicationRestartRequiredEvent extends BaseTimestampEvent {
}
