/*
 * Immutable display data for one template group. It is built either from a TemplateGroupModel,
 * whose color string is parsed into a color int, or from explicit values. The background color is
 * null when the model gives no color.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.template;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupModel;

import java.net.URI;

public class TemplateGroupViewModel {

    @NonNull
    private final String mId;
    @NonNull
    private final CharSequence mName;
    @ColorInt
    @Nullable
    private final Integer mBackgroundColor;
    @Nullable
    private final URI mImageUri;

    public TemplateGroupViewModel(@NonNull TemplateGroupModel model, @Nullable URI imageUri) {
        mId = model.getId();
        mName = model.getName();
        String background = model.getColor();
        // A null or empty color string gives a null background. Otherwise Color.parseColor
        // converts it, for example "#FF0000" becomes 0xFFFF0000, and an unrecognised format throws
        // IllegalArgumentException.
        if (StringUtils.isNotEmpty(background)) {
            mBackgroundColor = Color.parseColor(background);
        } else {
            mBackgroundColor = null;
        }
        mImageUri = imageUri;
    }

    public TemplateGroupViewModel(@NonNull String id,
                                  @NonNull CharSequence name,
                                  @ColorInt int backgroundColor,
                                  @Nullable URI imageUri) {
        mId = id;
        mName = name;
        // The int is boxed here, so objects built with this constructor always have a non-null
        // background color.
        mBackgroundColor = backgroundColor;
        mImageUri = imageUri;
    }

    @NonNull
    public String getId() {
        return mId;
    }

    @NonNull
    public CharSequence getName() {
        return mName;
    }

    @Nullable
    public Integer getBackgroundColor() {
        return mBackgroundColor;
    }

    @Nullable
    public URI getImageUri() {
        return mImageUri;
    }
}
