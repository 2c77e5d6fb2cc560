/*
 * Subclass that inflates the instructions layout into the view and binds its child fields. Each
 * constructor registers the view as a listener on its own notifier. onFinishInflate inflates once
 * and fires that notifier, which calls onViewChanged to look up the children and then onInit. The
 * build methods call onFinishInflate themselves, because a view created in code never gets that
 * callback from a layout inflater.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstructionsSectionView_
    extends InstructionsSectionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is reached both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InstructionsSectionView_(Context context) {
        super(context);
        init_();
    }

    public InstructionsSectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InstructionsSectionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The static registration goes to whichever notifier is current. This view's own notifier
        // is swapped in for the call and the previous one is restored afterwards, so the
        // registration does not land on another view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static InstructionsSectionView build(Context context) {
        InstructionsSectionView_ instance = new InstructionsSectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are attached to this view, so the lookups in onViewChanged find them.
            inflate(getContext(), R.layout.__drm__layout_payment_instruction, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static InstructionsSectionView build(Context context, AttributeSet attrs) {
        InstructionsSectionView_ instance = new InstructionsSectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InstructionsSectionView build(Context context, AttributeSet attrs, int defStyle) {
        InstructionsSectionView_ instance = new InstructionsSectionView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRequisitesContainer = hasViews.internalFindViewById(R.id.layout_requisites_container);
        mGuiidanceContainer = hasViews.internalFindViewById(R.id.layout_guidance_container);
        mGuidanceText = hasViews.internalFindViewById(R.id.label_guidance);
        mGuidanceCommentText = hasViews.internalFindViewById(R.id.label_guidance_comment);
        // onInit runs only after all four fields are set, since fillView depends on them.
        onInit();
    }

}
