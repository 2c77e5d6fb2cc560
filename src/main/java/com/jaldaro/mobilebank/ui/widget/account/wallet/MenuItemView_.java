/*
 * Subclass of MenuItemView that inflates the payment menu item layout into itself and wires its
 * icon, caption, description and arrow into the parent's fields. A per-instance
 * OnViewChangedNotifier links the steps: the constructor registers this view with it,
 * onFinishInflate inflates and then fires it, and onViewChanged does the lookups. The build
 * factories run onFinishInflate themselves, so a built row can take setIcon, setCaption and
 * setEnabled immediately.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuItemView_ extends MenuItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation, so the layout's children are added only once even if
     * onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuItemView_(Context context) {
        super(context);
        init_();
    }

    public MenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MenuItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MenuItemView build(Context context) {
        MenuItemView_ instance = new MenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_payment_menu_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration needs this notifier to be the current one. The previous notifier is put
        // back right after, so views built later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static MenuItemView build(Context context, AttributeSet attrs) {
        MenuItemView_ instance = new MenuItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MenuItemView build(Context context, AttributeSet attrs, int defStyle) {
        MenuItemView_ instance = new MenuItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts match each field's type. The arrow is kept as a plain View because only its
        // visibility is changed.
        mIconView = ((ImageView) hasViews.internalFindViewById(R.id.image_icon));
        mCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mDescriptionText = ((TextView) hasViews.internalFindViewById(R.id.label_description));
        mImageView = hasViews.internalFindViewById(R.id.image_arrow);
    }

}
