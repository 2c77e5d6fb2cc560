/*
 * Holds a custom activity result code shared by the statement screens.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

final class AmpisScreenResultCode {
    static final int RESULT_STATEMENT_ERROR = 87654;

    private AmpisScreenResultCode() {
    }
}
