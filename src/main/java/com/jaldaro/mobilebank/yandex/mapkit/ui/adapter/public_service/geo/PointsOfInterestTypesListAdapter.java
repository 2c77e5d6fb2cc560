/*
 * Backs a checklist of point-of-interest types. Row 0 is a synthetic All entry, and the remaining
 * rows follow the order of the given list. A tap goes through itemSelected, which toggles one
 * type, or for row 0 selects every type or clears the selection. It then calls
 * notifyDataSetChanged so getView redraws each row from the current selection. The selection set
 * passed in is stored and edited in place, so the caller's set changes too, while
 * getSelectedPointsOfInterestTypes hands out a copy.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PointsOfInterestTypesListAdapter extends BaseAdapter {

    //region Fields

    private final Context mContext;
    /**
     * The caller's own set, not a copy, so every toggle in itemSelected writes straight into it.
     */
    private final Set<PointOfInterestType> mSelectedPointsOfInterestTypes;
    /**
     * A deduplicated copy of the full type list, used only to test for, and to fill in, the
     * all-selected state.
     */
    private final Set<PointOfInterestType> mAllPointsOfInterestTypes;
    /**
     * Index 0 holds the All wrapper and index i+1 holds the i-th type of the constructor's list.
     * Duplicates in that list give duplicate rows, though they collapse into one entry in the set
     * above.
     */
    private final List<PoiTypeWrapper> mPoiTypeWrappersList;

    //endregion


    //region Constructor

    public PointsOfInterestTypesListAdapter( Context context, List<PointOfInterestType> allPointsOfInterestTypes, Set<PointOfInterestType> selectedPointsOfInterestTypes ) {
        mContext = context;
        mSelectedPointsOfInterestTypes = selectedPointsOfInterestTypes;
        mAllPointsOfInterestTypes = new HashSet<>(allPointsOfInterestTypes);
        mPoiTypeWrappersList = new ArrayList<>();

        // Added before the loop so the All row always sits at position 0.
        mPoiTypeWrappersList.add(new PoiTypeWrapper());

        for (PointOfInterestType type : allPointsOfInterestTypes) {
            mPoiTypeWrappersList.add(new PoiTypeWrapper(type));
        }
    }

    //endregion


    //region BaseAdapter

    @Override
    public int getCount() {
        return mPoiTypeWrappersList.size();
    }

    @Override
    public long getItemId( int position ) {
        // Positions can double as ids because the wrapper list is only filled in the constructor
        // and never reordered.
        return position;
    }

    @Override
    public PoiTypeWrapper getItem( int position ) {
        return mPoiTypeWrappersList.get(position);
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // A recycled row is cast to PointOfInterestTypeItemView, which is the only kind of view
        // this adapter creates.
        PointOfInterestTypeItemView itemView =
                convertView == null ? PointOfInterestTypeItemView.newView(mContext) : (PointOfInterestTypeItemView) convertView;
        PoiTypeWrapper item = getItem(position);

        if (item.isAllItem()) {
            // The All row shows as checked only while every known type is in the selection.
            itemView.bindAsAll(areAllTypesSelected());
        }
        else {
            itemView.bind(item.getType(), isSelected(item.getType()));
        }

        return itemView;
    }

    //endregion


    //region Public methods

    public void itemSelected( int position ) {
        final PoiTypeWrapper item = getItem(position);

        if (item.isAllItem()) {
            // Example: with types A, B and C and {A} selected, a tap adds B and C; tapping again
            // with {A, B, C} clears everything. With an empty type list, containsAll is true, so
            // the tap only clears.
            if (areAllTypesSelected()) {
                mSelectedPointsOfInterestTypes.clear();
            }
            else {
                mSelectedPointsOfInterestTypes.addAll(mAllPointsOfInterestTypes);
            }
        }
        else {
            final PointOfInterestType type = item.getType();

            if (mSelectedPointsOfInterestTypes.contains(type)) {
                mSelectedPointsOfInterestTypes.remove(type);
            }
            else {
                mSelectedPointsOfInterestTypes.add(type);
            }
        }

        // Needed so both the tapped row and the All row redraw, since a single toggle can change
        // whether all types are selected.
        this.notifyDataSetChanged();
    }

    public Set<PointOfInterestType> getSelectedPointsOfInterestTypes() {
        // The copy means edits to the returned set do not change what the adapter shows.
        return new HashSet<>(mSelectedPointsOfInterestTypes);
    }

    //endregion


    //region Internal

    private boolean areAllTypesSelected() {
        return mSelectedPointsOfInterestTypes.containsAll(mAllPointsOfInterestTypes);
    }

    private boolean isSelected( PointOfInterestType type ) {
        return mSelectedPointsOfInterestTypes.contains(type);
    }

    //endregion


    //region Helpers

    /**
     * Нужен, чтобы отображать первый элемент в списке как "Все" или "Ничего".
     * При нажатии на любой элемент списка на этот item показывается состояние,
     * в котором мы сейчас находимся
     */
    public static class PoiTypeWrapper {

        //region Fields

        private PointOfInterestType mType;

        //endregion


        //region Constructor

        /* Пустой конструктор используется для item'a "Все" */
        public PoiTypeWrapper() {
            // A null type is what marks the All entry, so isAllItem is true for this constructor
            // or an explicit null.
            this(null);
        }

        public PoiTypeWrapper( PointOfInterestType type ) {
            mType = type;
        }

        //endregion


        //region Public interface

        public boolean isAllItem() {
            return mType == null;
        }

        public PointOfInterestType getType() {
            return mType;
        }

        //endregion
    }

    //endregion
}
