/*
 * Card for a payment template showing its name, an optional description and a favorite toggle that
 * reports changes to a listener. bind stores the model and pushes its name and favorite flag into
 * the view. onFavoriteClick flips the stored flag, redraws the button and passes the new value,
 * together with the bound model, to IFavoriteListener. TemplateView_ fills the view fields and
 * calls onInit after inflation, and newView returns that subclass.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;

public class TemplateView extends FrameLayout {

    // region IFavoriteListener

    public interface IFavoriteListener {
        /**
         * value is the favorite state after the click; model is the template bound last, which is
         * null if bind was never called.
         */
        void onFavoriteChanged(boolean value, TemplateModel model);
    }

    // endregion


    // region Properties

    protected View mRootView;

    protected ImageButton mFavoriteImageButton;

    protected TextView mTextView;

    protected TextView mDescriptionView;

    /**
     * Local copy of the favorite state. setFavorite compares against it, so the button image is
     * reset only on a real change; onInit starts it at false.
     */
    private boolean mFavouriteButtonChecked;

    private IFavoriteListener mFavoriteListener;

    private TemplateModel mTemplateModel;

    // endregion


    // region Construction

    public static TemplateView newView(Context context) {
        return TemplateView_.build(context);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context) {
        super(context);
    }

    // endregion


    // region Getters / Setters

    public void setFavoriteListener(IFavoriteListener listener) {
        mFavoriteListener = listener;
    }

    // endregion


    // region Methods

    public void setFavorite(boolean value) {
        // Calling with the current value does nothing, so rebinding an unchanged template leaves
        // the image alone.
        if (value != mFavouriteButtonChecked) {
            mFavouriteButtonChecked = value;
            setFavoriteButtonImage(mFavouriteButtonChecked);
        }
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setDescription(CharSequence text) {
        mDescriptionView.setText(text);
        // Without a description the title may wrap to two lines; with one, the title is held to a
        // single line. setSingleLine(false) comes first because it lifts the line limit, which
        // setMaxLines then sets to 2.
        if (TextUtils.isEmpty(text)) {
            mDescriptionView.setVisibility(GONE);
            mTextView.setSingleLine(false);
            mTextView.setMaxLines(2);
        } else {
            mDescriptionView.setVisibility(VISIBLE);
            mTextView.setMaxLines(1);
            mTextView.setSingleLine(true);
        }
    }

    public void bind(TemplateModel model) {
        mTemplateModel = model;

        // показываем название шаблона
        setText(mTemplateModel.getName());

        // TODO Добавить рендер значений платежа (нужно предоставить мапы)
        setDescription("");

        // показываем значок избранности
        setFavorite(model.isFavorite());
    }

    public void startHighlightAnimation() {
        // transition from light crimson bg with gray border ro white bg
        Resources res = getResources();
        // startTransition fades the second layer in over the first, so the order of the drawables
        // sets the direction of the fade.
        Drawable drawables[] = new Drawable[2];
        drawables[0] = res.getDrawable(R.drawable.__drm__ic_rect_light_crimson_with_thick_gray_border);
        drawables[1] = res.getDrawable(R.drawable.__drm__bg_white);

        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);

        // setBackground exists only from API 16; older releases take setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            mRootView.setBackground(transitionDrawable);
        else
            //noinspection deprecation
            mRootView.setBackgroundDrawable(transitionDrawable);

        // 4s
        transitionDrawable.startTransition(4000);
    }

    private void setFavoriteButtonImage(boolean checked) {
        final int resourceId;

        if (checked)
            resourceId = R.drawable.__drm__ic_template_favorite_checked;
        else
            resourceId = R.drawable.__drm__ic_template_favorite;

        mFavoriteImageButton.setImageResource(resourceId);
    }

    /**
     * Runs from TemplateView_.onViewChanged once the children are bound, resetting the flag and
     * the button image to unchecked before any bind.
     */
    protected void onInit() {
        mFavouriteButtonChecked = false;
        setFavoriteButtonImage(false);
    }

    protected void onFavoriteClick() {
        // The new state comes from the stored flag. It is applied to the button first and then
        // reported; when no listener is set, the report is skipped.
        boolean checked = !mFavouriteButtonChecked;
        setFavorite(checked);

        if (null != mFavoriteListener) {
            mFavoriteListener.onFavoriteChanged(checked, mTemplateModel);
        }
    }

    private void showUnimplementedDialog() {
        DialogFragmentManager dialogManager = new DialogFragmentManager((FragmentActivity)getContext());
        dialogManager.showAlertDialog(R.string.title_alert_work_in_progress, R.string.alert_work_in_progress);
    }

    // endregion

}
