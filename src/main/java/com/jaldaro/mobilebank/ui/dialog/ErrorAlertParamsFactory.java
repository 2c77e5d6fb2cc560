/*
 * Maps a RestApiError to an ErrorAlertParamsHolder carrying an alert title and message, given
 * either as string resource ids or as text taken from the server response. makeParamsHolder
 * dispatches on the error type. Transport errors are matched by a connection failure,
 * application-layer errors by HTTP status or by a conversion failure, and top-level protocol
 * errors by the first message in an authentication response body. Anything not matched goes to
 * onUnexpectedError, which returns a generic alert or throws when debug logging is on. Holders are
 * turned into text later, against a Context.
 */
package com.jaldaro.mobilebank.ui.dialog;

import android.content.Context;

import com.jaldaro.mobilebank.R;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.diagnostics.CheckException;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.ArrayUtils;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.ErrorModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.error.ApiErrorModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.error.ApiErrorUserInfoModel;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.ApplicationLayerError;
import com.garvovo.networkingapi.network.rest.response.error.TopLevelProtocolError;
import com.garvovo.networkingapi.network.rest.response.error.TransportLayerError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConnectionException;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseException;
import com.garvovo.networkingapi.network.rest.response.error.nested.UnexpectedMediaTypeException;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ErrorAlertParamsFactory {

    // ----------------------------------------------
    // Constants
    // ----------------------------------------------

    private static final String TAG = ErrorAlertParamsFactory.class.getSimpleName();


    // ----------------------------------------------
    // Deprecated
    // ----------------------------------------------

    @Deprecated
    public static ErrorAlertParams makeParams( RestApiError error, Context context ) {
        // Resolves at once against the given context. makeParamsHolder returns the unresolved
        // holder instead, so callers can wait until a Context is at hand.
        return makeParamsHolder(error).resolve(context);
    }


    // ----------------------------------------------
    // Public Methods
    // ----------------------------------------------

    public static ErrorAlertParamsHolder makeParamsHolder( RestApiError error ) {
        ErrorAlertParamsHolder paramsHolder = null;
        // Each branch casts to the subclass that matches the reported type, so getType must agree
        // with the runtime class; otherwise a ClassCastException is thrown. A null error throws
        // NullPointerException here, before any Guard check in the handlers runs.
        switch ( error.getType() ) {
            case TRANSPORT_LAYER:
                paramsHolder = onTransportLayerError( (TransportLayerError)error );
                break;

            case APPLICATION_LAYER:
                paramsHolder = onApplicationLayerError( (ApplicationLayerError)error );
                break;

            case TOP_LEVEL_PROTOCOL:
                paramsHolder = onTopLevelProtocolError( (TopLevelProtocolError)error );
                break;

            default:
                paramsHolder = onUnexpectedError( error );
                break;
        }
        return paramsHolder;
    }

    public static ErrorAlertParamsHolder customError( int messageId ) {
        // Custom errors always use the generic error title; only the message changes, given as a
        // resource id here or as text in the overload below.
        return new ErrorAlertParamsHolder( R.string.title_alert_error, messageId );
    }

    public static ErrorAlertParamsHolder customError( CharSequence message ) {
        return new ErrorAlertParamsHolder( R.string.title_alert_error, message );
    }

    @Deprecated
    public static ErrorAlertParamsHolder parseError() {
        // Gives the same title and message pair that onApplicationLayerError uses for conversion
        // and media-type failures.
        return new ErrorAlertParamsHolder( R.string.title_alert_error, R.string.alert_invalid_response );
    }


    // ----------------------------------------------
    // Method For Handling Errors
    // ----------------------------------------------

    private static ErrorAlertParamsHolder onTransportLayerError( TransportLayerError error ) {
        // Check parameters
        Guard.notNull( error, "error is null" );

        Throwable cause = error.getCause();
        // Only a ConnectionException cause maps to the cannot-access-server alert. Any other
        // transport cause, including a null cause, for which instanceof is false, is treated as
        // unexpected.
        if ( cause instanceof ConnectionException ) {
            return new ErrorAlertParamsHolder( R.string.title_alert_error, R.string.alert_cannot_access_server );
        }
        else {
            return onUnexpectedError( error );
        }
    }

    private static ErrorAlertParamsHolder onApplicationLayerError( ApplicationLayerError error ) {
        // Check parameters
        Guard.notNull( error, "error is null" );

        ErrorAlertParamsHolder paramsHolder = null;
        Throwable cause = error.getCause();

        if ( cause instanceof ResponseException ) {
            // Cast to ResponseEntityHolder
            ResponseEntityHolder entityHolder = (ResponseEntityHolder)error.getCause();
            // Each status with a fixed alert gets its own title and message pair. For example, a
            // 403 response gives the forbidden title and text, while a status with no case, such
            // as 404, falls to default and is handled as unexpected.
            switch ( entityHolder.getResponseEntity().status() ) {
                case UNAUTHORIZED:
                    paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_http_401_unauthorized, R.string.alert_http_401_unauthorized );
                    break;

                case FORBIDDEN:
                    paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_http_403_forbidden, R.string.alert_http_403_forbidden );
                    break;

                case NOT_ACCEPTABLE:
                    paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_http_406_not_acceptable, R.string.alert_http_406_not_acceptable );
                    break;

                case CONFLICT:
                    paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_http_409_conflict, R.string.alert_http_409_conflict );
                    break;

                case UNPROCESSABLE_ENTITY:
                    paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_http_422_unprocessable_entity, R.string.alert_http_422_unprocessable_entity );
                    break;

                case INTERNAL_SERVER_ERROR:
                    // try to get User Information from body of the response
                    byte[] content = entityHolder.getResponseEntity().body();
                    // A 500 response body may carry a title and detail written by the server. If
                    // the body parses to an ApiErrorModel, those are shown as they are; an empty
                    // or unparsable body gives null, and the fixed 500 strings are used instead.
                    ApiErrorModel model = toErrorModel( content );
                    if ( model != null ) {
                        ApiErrorUserInfoModel userInfo = model.getUserInformation();
                        paramsHolder = new ErrorAlertParamsHolder( userInfo.getTitle(), userInfo.getDetail() );
                    }
                    else {
                        paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_http_500_internal_server_error, R.string.alert_http_500_internal_server_error );
                    }
                    break;

                case BAD_GATEWAY:
                    paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_http_502_bad_gateway, R.string.alert_http_502_bad_gateway );
                    break;

                case SERVICE_UNAVAILABLE:
                    paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_http_503_service_unavailable, R.string.alert_http_503_service_unavailable );
                    break;

                default:
                    paramsHolder = onUnexpectedError( error );
                    break;
            }
        }
        else if ( cause instanceof ConversionException || cause instanceof UnexpectedMediaTypeException ) {
            // A response that could not be converted, or that came with an unexpected media type,
            // is reported as an invalid response, whatever its HTTP status.
            paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_error, R.string.alert_invalid_response );
        }
        else {
            paramsHolder = onUnexpectedError( error );
        }

        return paramsHolder;
    }

    /**
     * Returns null for a null or empty array, and for any of the exceptions listed in the catch,
     * which are logged rather than passed on. Callers read null as meaning the body held no usable
     * error model.
     */
    private static ApiErrorModel toErrorModel( byte[] data ) {
        ApiErrorModel model = null;
        try {
            if ( ArrayUtils.isNotEmpty( data ) ) {
                InputStream in = new ByteArrayInputStream( data );
                // InputStreamReader is created without a charset argument, so the bytes are
                // decoded with the platform default charset before being mapped from JSON.
                model = DataMapper.fromJson( new InputStreamReader( in ), ApiErrorModel.class );
            }
        }
        catch ( JsonSyntaxException | JsonIOException | CheckException | NullPointerException e ) {
            // log exception
            Logger.e( TAG, e );
            model = null;
        }

        return model;
    }

    private static ErrorAlertParamsHolder onTopLevelProtocolError( TopLevelProtocolError error ) {
        // Check parameters
        Guard.notNull( error, "error is null" );

        // The body of the copied response entity is cast to AuthenticationModel, so any other body
        // type throws ClassCastException here.
        AuthenticationModel body = (AuthenticationModel) ResponseEntityUtils.copy( error.getResponseEntity() ).body();
        List<ErrorModel> errors = body.getErrors();

        // Check the errors exists
        Guard.isTrue( CollectionUtils.isNotEmpty( errors ), "errors is empty" );

        // Only the first error's value is shown, under the generic title; later entries in the
        // list are ignored. An empty list fails the Guard check above instead of producing an
        // alert.
        return new ErrorAlertParamsHolder( R.string.title_alert_error, errors.get( 0 ).getValue() );
    }

    private static ErrorAlertParamsHolder onUnexpectedError( RestApiError error ) {
        // Check parameters
        Guard.notNull( error, "error is null" );

        // This holder is returned only when debug logging is off. When it is on, the exception
        // below wraps the error's cause rather than the error itself, so the stack trace points at
        // the underlying failure.
        ErrorAlertParamsHolder paramsHolder = new ErrorAlertParamsHolder( R.string.title_alert_error, R.string.alert_unexpected_http_error );

        if ( Logger.isLoggable( Logger.LogLevel.Debug ) ) {
            // Fail fast when debug logging is enabled
            throw new RuntimeException( "An unexpected error passed to handler", error.getCause() );
        }

        return paramsHolder;
    }
}
