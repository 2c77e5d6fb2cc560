/*
 * RecyclerView adapter that shows TemplateGroupViewModel rows, with selection handling from
 * SelectableAdapter. It keeps its own copy of the list. When it is given a non-empty list it
 * selects the first item, and every selection is passed on to the optional listener together with
 * that item's model.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.template;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.ui.widget.account.template.TemplateGroupItemView;
import com.jaldaro.mobilebank.util.common.SelectableAdapter;

import java.util.ArrayList;
import java.util.List;

public class TemplateGroupAdapter extends SelectableAdapter<TemplateGroupViewHolder> {

    public interface IItemSelectedListener {
        void onItemSelected(TemplateGroupViewModel model, int position);
    }

    private List<TemplateGroupViewModel> mModels;

    private IItemSelectedListener mListener;

    public TemplateGroupAdapter(@NonNull List<TemplateGroupViewModel> models,
                                @Nullable IItemSelectedListener listener) {
        super();
        // The list is copied, so later changes to the caller's list don't reach the adapter.
        mModels = new ArrayList<>(models);
        mListener = listener;
        if (!models.isEmpty()) {
            // With an empty list nothing is selected. Otherwise row 0 starts out selected.
            select(0);
        }
    }

    public void replaceItems(@NonNull List<TemplateGroupViewModel> models) {
        // Only the data is replaced here; the selection is left as it is.
        mModels = new ArrayList<>(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    @NonNull
    @Override
    protected TemplateGroupViewHolder createViewHolderInner(@NonNull ViewGroup parent,
                                                            int viewType) {
        TemplateGroupItemView view = TemplateGroupItemView.newView(parent.getContext());
        return new TemplateGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateGroupViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // super.onBindViewHolder runs before the model is bound.
        holder.bind(mModels.get(position));
    }

    @Override
    protected void onItemSelected(int position) {
        super.onItemSelected(position);
        // position must be a valid index into mModels. A null listener is allowed and simply gets
        // no callback.
        TemplateGroupViewModel model = mModels.get(position);
        if (mListener != null) {
            mListener.onItemSelected(model, position);
        }
    }
}
