/*
 * Names which way along the timeline to move: into the future or into the past.
 */
package com.jaldaro.mobilebank.app.manager.timeline;

public enum Direction {
    kFuture,
    kPast
}
