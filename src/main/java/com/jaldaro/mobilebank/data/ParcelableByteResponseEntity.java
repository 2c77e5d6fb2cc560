/*
 * Wraps a response entity whose body is a raw byte array so that it can be carried in an Android
 * Parcel. The public constructor copies the given response through the response builder, and each
 * ResponseEntity accessor reads from that copy. writeToParcel writes the URI, headers, cookies,
 * body, status and media type in that order, using one static helper per value. The Parcel
 * constructor reached through CREATOR reads them back with the matching helpers in the same order.
 * A Parcel has no field names, so both sides must keep that order in step.
 */
package com.jaldaro.mobilebank.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvovo.androidcommons.data.model.ParcelableObject;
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

public final class ParcelableByteResponseEntity extends ParcelableObject implements ResponseEntity<byte[]> {

    // Constructors

    public ParcelableByteResponseEntity(@NonNull ResponseEntity<byte[]> response) {
        // Check preconditions
        Guard.notNull(response, "response == null");

        // Create copy
        mResponse = new BasicResponseEntity.Builder<byte[]>(response).build();
    }

    private ParcelableByteResponseEntity() {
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
    public byte[] body() {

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
    public static final Parcelable.Creator<ParcelableByteResponseEntity> CREATOR = new Parcelable.Creator<ParcelableByteResponseEntity>() {

        @Override
        public ParcelableByteResponseEntity createFromParcel(Parcel source) {

            // Goes through the private Parcel constructor, which reads the six values in writing
            // order, builds an entity and passes it to the public constructor, which takes one
            // more builder copy.
            return new ParcelableByteResponseEntity(source);
        }

        @Override
        public ParcelableByteResponseEntity[] newArray(int size) {

            return new ParcelableByteResponseEntity[size];
        }
    };

    // Parcelable

    @SuppressWarnings("unchecked")
    private ParcelableByteResponseEntity(@NonNull Parcel in) {
        // Deserialize data
        this(new BasicResponseEntity.Builder<byte[]>()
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
     * Each helper appends to the parcel in turn. Reordering these calls without changing the
     * Parcel constructor's builder chain makes every later read misinterpret the data.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Serialize data
        CookieStore cookieStore = cookieStore();
        writeUri(out, uri());
        writeHeaders(out, headers());
        // A missing cookie store is sent as a null list, which writeCookies treats the same as an
        // empty one.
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

        // Parses the string stored by writeUri. The method is annotated nullable, so its result
        // may be null.
        return URIUtils.tryParseURI(in.readString());
    }

    private static void writeHeaders(@NonNull Parcel out, @Nullable HttpHeaders headers) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");

        // HttpHeaders is passed as a Serializable, so the headers travel through Java
        // serialization, and a null value is written as null.
        out.writeSerializable(headers);
    }

    @Nullable
    private static HttpHeaders readHeaders(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        HttpHeaders headers = (HttpHeaders) in.readSerializable();
        // An empty header collection comes back as null rather than empty, so an entity with no
        // headers reads back with null headers.
        return (!CollectionUtils.isEmpty(headers)) ? headers : null;
    }

    private static void writeCookies(@NonNull Parcel out, @Nullable List<HttpCookie> cookies) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");

        // Null and empty lists are both written as a null typed array. A list of two cookies
        // becomes a two-element HttpCookie array written with flags 0.
        out.writeTypedArray((!CollectionUtils.isEmpty(cookies)) ?
                cookies.toArray(new HttpCookie[cookies.size()]) : null, 0);
    }

    @Nullable
    private static List<HttpCookie> readCookies(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        HttpCookie[] cookies = in.createTypedArray(HttpCookie.CREATOR);
        // A null or zero-length array reads back as null, mirroring the writer. Otherwise
        // Arrays.asList gives a fixed-size list backed by the array.
        return ((cookies != null && cookies.length > 0) ? Arrays.asList(cookies) : null);
    }

    private static void writeBody(@NonNull Parcel out, @Nullable byte[] body) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");

        // writeByteArray accepts null, and createByteArray in readBody returns null for it, so a
        // missing body survives the round trip.
        out.writeByteArray(body);
    }

    @Nullable
    private static byte[] readBody(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        return in.createByteArray();
    }

    private static void writeStatus(@NonNull Parcel out, @NonNull HttpStatus status) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");
        Guard.notNull(status, "status == null");

        // The code is boxed and written with writeValue, which tags its type. For status 404 the
        // parcel holds an Integer 404, which readStatus unboxes and maps back with
        // HttpStatus.valueOf.
        out.writeValue(status.value());
    }

    @Nullable
    private static HttpStatus readStatus(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        // Must use readValue to consume the tagged value written by writeStatus. The cast expects
        // the Integer stored there.
        return HttpStatus.valueOf((Integer) in.readValue(Integer.class.getClassLoader()));
    }

    private static void writeMediaType(@NonNull Parcel out, @Nullable MediaType mediaType) {
        // Check preconditions
        Guard.notNull(out, "parcel == null");
        // A missing media type is written as a null string, matching the nullable mediaType().

        out.writeString((mediaType != null) ? mediaType.toString() : null);
    }

    @Nullable
    private static MediaType readMediaType(@NonNull Parcel in) {
        // Check preconditions
        Guard.notNull(in, "parcel == null");

        String mediaType = in.readString();
        // A null string reads back as a null media type. Any other string is parsed with
        // MediaType.valueOf.
        return (mediaType != null) ? MediaType.valueOf(mediaType) : null;
    }

    // Private fields

    private ResponseEntity<byte[]> mResponse;
}
