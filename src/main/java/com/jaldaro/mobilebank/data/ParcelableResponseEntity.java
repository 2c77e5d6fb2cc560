/*
 * Wraps a response entity whose body is a ValidatableModel so that it can be carried in an Android
 * Parcel. The public constructor stores a builder copy of the given response, and every
 * ResponseEntity accessor delegates to it. writeToParcel appends the URI, headers, cookies, body,
 * status and media type through per-value helpers. The Parcel constructor used by CREATOR reads
 * them back in that same order and rebuilds the entity through the public constructor. Unlike the
 * byte-array variant, the body here travels through Java serialization.
 */
package com.jaldaro.mobilebank.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvovo.androidcommons.data.model.ParcelableObject;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.response.BasicResponseEntity;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.util.URIUtils;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

public final class ParcelableResponseEntity extends ParcelableObject implements ResponseEntity<ValidatableModel> {

    // Constructors

    public ParcelableResponseEntity(@NonNull ResponseEntity<ValidatableModel> response) {
        // Check preconditions
        Guard.notNull(response, "response == null");

        // Create copy
        mResponse = new BasicResponseEntity.Builder<ValidatableModel>(response).build();
    }

    private ParcelableResponseEntity() {
    }

    // ResponseEntity

    @Override
    @NonNull
    public URI uri() {

        return mResponse.uri();
    }

    @Override
    @NonNull
    public HttpHeaders headers() {

        return mResponse.headers();
    }

    @Nullable
    @Override
    public CookieStore cookieStore() {

        return mResponse.cookieStore();
    }

    @Nullable
    @Override
    public ValidatableModel body() {

        return mResponse.body();
    }

    @NonNull
    @Override
    public HttpStatus status() {

        return mResponse.status();
    }

    @Nullable
    @Override
    public MediaType mediaType() {

        return mResponse.mediaType();
    }

    // Parcelable.Creator

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<ParcelableResponseEntity> CREATOR = new Parcelable.Creator<ParcelableResponseEntity>() {

        @Override
        public ParcelableResponseEntity createFromParcel(Parcel source) {

            // Delegates to the private Parcel constructor, which runs the read helpers in writing
            // order and hands the built entity to the public constructor for copying.
            return new ParcelableResponseEntity(source);
        }

        @Override
        public ParcelableResponseEntity[] newArray(int size) {

            return new ParcelableResponseEntity[size];
        }
    };

    // Parcelable

    @SuppressWarnings("unchecked")
    private ParcelableResponseEntity(@NonNull Parcel in) {
        // Deserialize data
        this(new BasicResponseEntity.Builder<ValidatableModel>()
                .uri(readUri(in))
                .headers(readHeaders(in))
                .cookieStore(new InMemoryCookieStore(readCookies(in)))
                .body(readBody(in))
                .status(readStatus(in))
                .mediaType(readMediaType(in))
                .build()
        );
    }

    /**
     * The six writes form a fixed sequence that the Parcel constructor's builder chain consumes in
     * the same order. Changing one side alone shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Serialize data
        CookieStore cookieStore = cookieStore();
        writeUri(out, uri());
        writeHeaders(out, headers());
        // A null cookie store is written as a null cookie list.
        writeCookies(out, ((cookieStore != null ? cookieStore.getCookies() : null)));
        writeBody(out, body());
        writeStatus(out, status());
        writeMediaType(out, mediaType());
    }

    // Private methods

    private static void writeUri(@NonNull Parcel out, @NonNull URI uri) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");
        Guard.notNull(uri, "uri == null");

        out.writeString(uri.toString());
    }

    @Nullable
    private static URI readUri(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        // Turns the string written by writeUri back into a URI. The result is annotated nullable,
        // so callers must allow for null.
        return URIUtils.tryParseURI(in.readString());
    }

    private static void writeHeaders(@NonNull Parcel out, @Nullable HttpHeaders headers) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");

        // The headers object is written with Java serialization, and null is written as null.
        out.writeSerializable(headers);
    }

    @Nullable
    private static HttpHeaders readHeaders(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        HttpHeaders headers = (HttpHeaders) in.readSerializable();
        // Empty headers are returned as null, so a response with no headers does not come back
        // with an empty header set.
        return (!CollectionUtils.isEmpty(headers)) ? headers : null;
    }

    private static void writeCookies(@NonNull Parcel out, @Nullable List<HttpCookie> cookies) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");

        // Both a null and an empty list produce a null typed array. Three cookies, for example,
        // become a three-element HttpCookie array.
        out.writeTypedArray((!CollectionUtils.isEmpty(cookies)) ?
                cookies.toArray(new HttpCookie[cookies.size()]) : null, 0);
    }

    @Nullable
    private static List<HttpCookie> readCookies(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        HttpCookie[] cookies = in.createTypedArray(HttpCookie.CREATOR);
        // A null or empty array maps to a null list, mirroring writeCookies. Otherwise the result
        // is a fixed-size list view over the array.
        return ((cookies != null && cookies.length > 0) ? Arrays.asList(cookies) : null);
    }

    private static void writeBody(@NonNull Parcel out, @Nullable ValidatableModel body) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");

        // The whole model object graph is written with Java serialization, and a null body is
        // written as null.
        out.writeSerializable(body);
    }

    @Nullable
    private static ValidatableModel readBody(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        // readSerializable returns whatever writeBody serialized, null included. The cast assumes
        // the parcel position holds that body.
        return (ValidatableModel) in.readSerializable();
    }

    private static void writeStatus(@NonNull Parcel out, @NonNull HttpStatus status) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");
        Guard.notNull(status, "status == null");

        // writeValue stores the boxed code with a type tag. Status 200 is stored as Integer 200
        // and later mapped back by HttpStatus.valueOf.
        out.writeValue(status.value());
    }

    @Nullable
    private static HttpStatus readStatus(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        // Reads the tagged Integer from writeStatus. The read must use readValue to stay aligned
        // with what was written.
        return HttpStatus.valueOf((Integer) in.readValue(Integer.class.getClassLoader()));
    }

    private static void writeMediaType(@NonNull Parcel out, @Nullable MediaType mediaType) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");
        // A null media type is written as a null string.

        out.writeString((mediaType != null) ? mediaType.toString() : null);
    }

    @Nullable
    private static MediaType readMediaType(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        String mediaType = in.readString();
        // A null string yields a null media type. Any other string is parsed by MediaType.valueOf.
        return (mediaType != null) ? MediaType.valueOf(mediaType) : null;
    }

    // Private fields

    private ResponseEntity<ValidatableModel> mResponse;
}
