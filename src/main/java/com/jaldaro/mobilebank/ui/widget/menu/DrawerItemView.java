/*
 * A clickable vertical menu row with a caption and an optional sub caption. Texts can arrive
 * before the child text views exist, from XML attributes or the setters, so they are kept in
 * fields. onInit pushes them to the views once binding has happened, and setter calls made after
 * that write straight through.
 */
package com.jaldaro.mobilebank.ui.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.__mak__layout_menu_list_view)
public class DrawerItemView extends LinearLayout {

  // region Fields

  @ViewById(R.id.label_caption)
  protected TextView mCaptionTextView;

  @ViewById(R.id.label_sub_caption)
  protected TextView mSubCaptionTextView;

  /**
   * Pending caption text; while it is null, onInit leaves the caption view's layout text as it is.
   */
  private CharSequence mCaptionText = null;

  private CharSequence mSubCaptionText = null;

  /**
   * False until onInit has run. The setters touch the text views only when it is true, because
   * before binding those fields are still null.
   */
  protected boolean mInitialized = false;

  // endregion Fields

  public static DrawerItemView newView(Context context) {
    return DrawerItemView_.build(context);
  }

  // region Constructors

  public DrawerItemView(Context context) {
    super(context);

    setOrientation(LinearLayout.VERTICAL);

    init();
  }

  public DrawerItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();

    processAttributes(context, attrs);
  }

  public DrawerItemView(Context context, final AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init();

    processAttributes(context, attrs);
  }

  protected void init() {
    setClickable(true);
    setOrientation(LinearLayout.VERTICAL);
  }

  protected void processAttributes(Context context, AttributeSet attrs) {
    // Missing attributes come back as null, which onInit treats as nothing to show. The typed
    // array is recycled once both values have been read.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawerMenutemView);

    // Attribute indices: 0 - caption, 1 - sub caption
    mCaptionText = typedArray.getString(R.styleable.DrawerMenutemView_itemCaption);
    mSubCaptionText = typedArray.getString(R.styleable.DrawerMenutemView_itemSubCaption);

    typedArray.recycle();
  }

  // endregion Constructors

  // region Implementation

  @AfterViews
  protected void onInit() {
    mInitialized = true;

    if (mCaptionText != null) {
      mCaptionTextView.setText(mCaptionText);
    }

    if (mSubCaptionText != null) {
      // The sub caption is made visible only when there is text for it, so the layout's default
      // visibility decides how an item without one looks.
      mSubCaptionTextView.setVisibility(VISIBLE);
      mSubCaptionTextView.setText(mSubCaptionText);
    }
  }

  public void setSubCaptionText(CharSequence subCaption) {
    mSubCaptionText = subCaption;

    // Unlike onInit, this makes the sub caption visible whatever value was passed, including null.
    if (mInitialized) {
      mSubCaptionTextView.setText(mSubCaptionText);
      mSubCaptionTextView.setVisibility(VISIBLE);
    }
  }

  public void setCaption(CharSequence caption) {
    mCaptionText = caption;
    if (mInitialized) {
      mCaptionTextView.setText(mCaptionText);
    }
  }

  // endregion Implementation
}
