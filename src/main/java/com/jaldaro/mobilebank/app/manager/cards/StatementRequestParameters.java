/*
 * Describes one statement request, either a download for a statement view model or a send to an
 * email address. GetStatementManager builds it through download and EmailStatementManager through
 * sendEmail. The fields never change after construction. equals, hashCode and toString define its
 * identity, and getDbKey reuses toString.
 */
package com.jaldaro.mobilebank.app.manager.cards;

import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.StatementRequestViewModel;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.storage.IPersistentStorage;

public class StatementRequestParameters extends BaseRequestManager.RequestParameters implements IPersistentStorage.IDbKeyProvider {

    private final boolean mSendEmail;
    private final StatementRequestViewModel mStatementRequestModel;
    private final String mEmail;

    //
    // PUBLIC METHODS
    //

    public static StatementRequestParameters download(StatementRequestViewModel statementRequestModel) {
        // Download mode carries no address, so equals and hashCode ignore the email.
        return new StatementRequestParameters(false,statementRequestModel,null);
    }

    public  static  StatementRequestParameters sendEmail(StatementRequestViewModel statementRequestModel,String email) {
        return new StatementRequestParameters(true,statementRequestModel,email);
    }

    private StatementRequestParameters(boolean sendEmail,StatementRequestViewModel statementRequestModel,String email) {
        mSendEmail = sendEmail;
        mStatementRequestModel = statementRequestModel;
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }

    public boolean isSendEmail() {
        return mSendEmail;
    }

    public StatementRequestViewModel getStatementRequestModel() {
        return mStatementRequestModel;
    }

    //
    // Methods of IPersistentStorage.IDbKeyProvider interface
    //

    @Override
    public String getDbKey() {
        // The db key is the toString text, so it changes whenever the view model's toString output
        // or the field layout below changes.
        return toString();
    }

    //
    // Override
    //

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("StatementRequestParameters{");
        sb.append(", mSendEmail='").append(mSendEmail).append('\'');
        sb.append(", mStatementRequestModel='").append(mStatementRequestModel).append('\'');
        sb.append(", mEmail='").append(mEmail).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof StatementRequestParameters)) return false;

        StatementRequestParameters that = (StatementRequestParameters) o;
        if (mSendEmail != that.mSendEmail) return false;
        if (!mStatementRequestModel.equals(that.getStatementRequestModel())) return false;
        // The email counts only in send mode. Two download requests for the same model are equal.
        // Two send requests for the same model with addresses A and B are not. A send request
        // whose own email is null equals nothing but itself.
        return !(mSendEmail && (mEmail == null || !mEmail.equals(that.getEmail()))) ;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the email is mixed in only in send mode, so equal objects get equal
        // hashes, and the start value 31 + 0 or 31 + 1 differs by mode.
        int result = 31 + (mSendEmail?0:1);
        result = 31 * result + mStatementRequestModel.hashCode();
        if (mSendEmail)
            result = 31 * result + mEmail.hashCode();
        return result;
    }
}
