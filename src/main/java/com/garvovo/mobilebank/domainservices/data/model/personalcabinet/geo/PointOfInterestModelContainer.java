/*
 * Keeps a mutable, ordered list of points of interest and merges incremental updates into it by
 * id. updatePointsList is the merge entry point: it filters out undefined-type points, splits the
 * rest into deletions and upserts, then calls removePoints before updateAndAddPoints. Every method
 * works on the single mPointsOfInterestList field.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class PointOfInterestModelContainer {

    // **********************************************************************
    // Private Fields
    // **********************************************************************

    private ArrayList<PointOfInterestModel> mPointsOfInterestList;

    // **********************************************************************
    // Constructors
    // **********************************************************************

    public PointOfInterestModelContainer(List<PointOfInterestModel> pointsOfInterestList) {
        // Copies the given list, so later changes to the caller's list do not reach this
        // container.
        mPointsOfInterestList = new ArrayList<>(pointsOfInterestList);
    }

    public PointOfInterestModelContainer(int listSize) {
        mPointsOfInterestList = new ArrayList<>(listSize);
    }

    // **********************************************************************
    // Public methods
    // **********************************************************************

    public List<PointOfInterestModel> getPointsOfInterestList() {
        // Returns the internal list itself, not a copy, so changes made through it change the
        // container's state.
        return mPointsOfInterestList;
    }

    public void addPointOfInterest(PointOfInterestModel pointModel) {
        mPointsOfInterestList.add(pointModel);
    }

    // Covers deleting and update points
    public void updatePointsList(List<PointOfInterestModel> poisList) {

        // Skip points of undefined type
        ArrayList<PointOfInterestModel> newList = new ArrayList<>();
        for (PointOfInterestModel poi : poisList) {
            // Filtering comes before the deletion check, so an undefined-type point marked deleted
            // removes nothing.
            if (poi.getType() != PointOfInterestType.kUndefined) {
                newList.add(poi);
            }
        }

        // Keys are ids, so when several incoming points share an id and a deleted flag, only the
        // last one is kept. An id that arrives once deleted and once not deleted lands in both
        // maps and ends up appended by the upsert step.
        Map<String, PointOfInterestModel> toRemove = new HashMap<>();
        Map<String, PointOfInterestModel> toUpdate = new HashMap<>();
        for (PointOfInterestModel poi : newList) {
            if (poi.isDeleted()) {
                toRemove.put(poi.getId(), poi);
            } else {
                toUpdate.put(poi.getId(), poi);
            }
        }

        // Removal runs first, so updates are matched only against surviving points. For example,
        // list [A, B] with input [A deleted, B', C] becomes [B', C].
        removePoints(toRemove);
        updateAndAddPoints(toUpdate);
    }

    public void addPoints(Collection<PointOfInterestModel> pointsList) {
        mPointsOfInterestList.addAll(pointsList);
    }

    // **********************************************************************
    // Private methods
    // **********************************************************************

    private void removePoints(Map<String, PointOfInterestModel> poisMap) {

        Iterator<PointOfInterestModel> iter = mPointsOfInterestList.iterator();

        while (iter.hasNext()) {
            PointOfInterestModel poi = iter.next();
            // A removal request for an id that is not in the list is ignored.
            if (poisMap.containsKey(poi.getId())) {
                iter.remove();
            }
        }
    }

    private void updateAndAddPoints(Map<String, PointOfInterestModel> poisMap) {

        // Update
        for (int i = 0; i < mPointsOfInterestList.size(); i++) {
            // Each existing point whose id is in the map is replaced in place and keeps its
            // position.
            PointOfInterestModel newPoi = poisMap.get(mPointsOfInterestList.get(i).getId());
            if (newPoi != null) {
                mPointsOfInterestList.set(i, newPoi);
                // Removing the matched entry leaves only ids not yet in the list, and those are
                // appended next. If the list holds two points with the same id, only the first is
                // replaced. The passed map is modified.
                poisMap.remove(mPointsOfInterestList.get(i).getId());
            }
        }

        // Add new points if must
        if (!poisMap.isEmpty()) {
            // Points are appended in the map's iteration order, which for a HashMap is not the
            // order of the incoming list.
            addPoints(poisMap.values());
        }
    }
}
