/*
 * Checks that each Guard method returns quietly when its condition holds and otherwise throws
 * CheckException with exactly the message it was given.
 */
package com.garvovo.androidcommons.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GuardTest {

    @Test
    public void eachCheckThrowsWithTheCallersMessageOnlyWhenItFails() {
        // A lone space passes notEmpty, while notBlank below rejects whitespace-only text.
        Guard.notEmpty(" ", "a space is not empty");
        Guard.isTrue(true, "never");
        Guard.notEqual("month", "all", "never");
        Runnable[] failing = {
                () -> Guard.isTrue(false, "m"),
                () -> Guard.isFalse(true, "m"),
                () -> Guard.notNull(null, "m"),
                () -> Guard.notEmpty("", "m"),
                () -> Guard.notBlank(" \t", "m"),
                () -> Guard.equal("a", "b", "m"),
                () -> Guard.notEqual(null, null, "m"),
        };
        for (int i = 0; i < failing.length; i++) {
            try {
                failing[i].run();
                // fail throws an AssertionError, which the CheckException catch does not take, so
                // a check that wrongly passes is reported with its index.
                fail("check " + i + " passed");
            } catch (CheckException e) {
                assertEquals("m", e.getMessage());
            }
        }
    }
}
