/*
 * Converts server value models into value/tool tuples and links them into parent/child trees.
 * toValueToolList parses each value's JSON object into a PaymentToolModel. It keeps only those
 * whose type is defined, pairing each with its source value. toValueToolTree then links those
 * tuples by id and parent id, attaching each child to its parent. It returns only the tuples that
 * remain top-level. The linking changes the tuples themselves, marking children as non-root and
 * filling the parents' child lists.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import com.google.gson.JsonElement;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PaymentToolConverter {

    private static final String TAG = PaymentToolConverter.class.getSimpleName();


    private PaymentToolConverter() {
    }

    /**
     * Transfer value and tool together
     */
    static class ValueToolTuple {
        private final AvailableValueModel mValueModel;
        private final PaymentToolModel mToolModel;
        /**
         * Filled only through addChild. Children keep the order in which toValueToolTree met them
         * in the input.
         */
        private List<ValueToolTuple> mChildren = new ArrayList<>();
        private boolean isRoot = true;                      // if it's root in the parents tree or not (if has parent)


        private ValueToolTuple(AvailableValueModel valueModel, PaymentToolModel toolModel) {
            mValueModel = valueModel;
            mToolModel = toolModel;
        }


        /**
         * Clears the child's root flag, so the adapter later shows it with a currency-prefixed
         * caption.
         */
        public void addChild(ValueToolTuple child) {
            child.setRoot(false);
            mChildren.add(child);
        }


        public List<ValueToolTuple> getChildren() {
            // The returned list cannot be modified, which makes addChild the only way to change
            // the children.
            return Collections.unmodifiableList(mChildren);
        }


        public AvailableValueModel getValueModel() {
            return mValueModel;
        }


        public PaymentToolModel getToolModel() {
            return mToolModel;
        }


        public boolean isRoot() {
            return isRoot;
        }


        public void setRoot(boolean isRoot) {
            this.isRoot = isRoot;
        }
    }


    /**
     * Pairs each value whose JSON is an object with its parsed tool,
     * skipping tools of undefined type
     */
    static public List<ValueToolTuple> toValueToolList(Collection<AvailableValueModel> valueModels) {
        List<ValueToolTuple> result = new ArrayList<>();

        for (AvailableValueModel valueModel : valueModels) {
            JsonElement jsonElement = valueModel.getValue();
            // Values whose JSON is not an object, such as a primitive or an array, are skipped
            // without logging.
            if (!jsonElement.isJsonObject()) {
                continue;
            }

            try {
                PaymentToolModel toolModel = new PaymentToolModel(jsonElement.getAsJsonObject());
                // Tools whose type is kUndefined are dropped, so only typed tools reach the
                // adapter.
                if (toolModel.getType() != PaymentToolModel.Type.kUndefined) {
                    result.add(new ValueToolTuple(valueModel, toolModel));
                }
            } catch (JsonValidationException e) {
                // A value that fails validation is logged and skipped, and the rest of the list is
                // still converted.
                Logger.e(TAG, e);
            }
        }

        return result;
    }


    /**
     * Filter highest-level elements
     * Build tree, but add all root elements
     *
     * @param tuples transfers list
     *
     * @return roots list with children
     */
    static public List<ValueToolTuple> toValueToolTree(List<ValueToolTuple> tuples) {
        Map<String, ValueToolTuple> idMap = new HashMap<>();

        // To map
        for (ValueToolTuple valueToolTuple : tuples) {
            // If several tools share an id, the last one in input order becomes the target that
            // children attach to.
            idMap.put(valueToolTuple.getToolModel().getId(), valueToolTuple);
        }

        // To tree
        List<ValueToolTuple> result = new ArrayList<>();
        for (ValueToolTuple valueToolTuple : tuples) {

            String parentId = valueToolTuple.getToolModel().getParentId();

            // An empty parent id makes the tuple a root.
            if (StringUtils.isEmpty(parentId)) {
                result.add(valueToolTuple);
                continue;
            }

            // A tuple whose parent is present is attached to it and left out of the top-level
            // result.
            ValueToolTuple parentTuple = idMap.get(parentId);
            if (parentTuple != null) {
                parentTuple.addChild(valueToolTuple);
                continue;
            }

            // A parent id that matches no tuple in the input keeps the tuple as a root, so it
            // still appears in the list.
            result.add(valueToolTuple);
        }

        return result;
    }
}
