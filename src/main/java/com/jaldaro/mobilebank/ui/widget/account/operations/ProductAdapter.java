/*
 * Feeds a RecyclerView with one carousel tile per product. The constructor turns each ProductModel
 * into a FormattedProductModel that holds the processed display name and description. It also
 * copies the available values into a second list, which is read by the same index. Each tile is
 * created at a fixed width and height read once from integer resources. Binding asks ImageManager
 * to load the product image, whose URI is built from the configured images location and the
 * products sub-directory at that size, into the tile. The index-based getters let a caller look up
 * the title, text and available value for a given position.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.app.manager.ImageManager;
import com.jaldaro.mobilebank.ui.widget.account.operations.carousel.CarouselItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ProductModel;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductItemViewHolder> {
    /**
     * Sub-directory segment passed to ImageManager.composeImageUri for every product image.
     */
    private static final String PRODUCTS_SUB_DIR = "products";

    /**
     * Built once in the constructor; the item count and every title or text lookup come from this
     * list.
     */
    private List<FormattedProductModel> mModels;
    /**
     * Copied at construction, so later changes to the caller's list are not seen here.
     */
    private List<AvailableValueModel> mAvailableValues;

    /**
     * The same two values set the layout params of every tile and the size requested in every
     * image URI.
     */
    private final int mImageWidth;
    private final int mImageHeight;

    // region Lifecycle

    public ProductAdapter(@NonNull List<ProductModel> models, @NonNull List<AvailableValueModel> availableValues) {
        mAvailableValues = new ArrayList<>(availableValues);
        // Sized to the input up front; the text processing runs here once per product rather than
        // on each bind.
        mModels = new ArrayList<>(models.size());
        for (ProductModel model : models) {
            mModels.add(new FormattedProductModel(model));
        }

        // Uses the application context because the adapter has no view context when it is
        // constructed.
        final Resources resources = Application.getContext().getResources();
        mImageWidth = resources.getInteger(R.integer.product_image_width);
        mImageHeight = resources.getInteger(R.integer.product_image_height);
    }

    // endregion

    // region RecyclerView.Adapter

    @Override
    public ProductItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CarouselItemView view = CarouselItemView.newView(parent.getContext());
        // The resource integers are used directly as the tile's layout width and height.
        view.setLayoutParams(new ViewGroup.LayoutParams(mImageWidth, mImageHeight));
        return new ProductItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so this lookup stays inside
        // mModels.
        FormattedProductModel model = mModels.get(position);
        holder.bind(model, mImageWidth, mImageHeight);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    // endregion

    public AvailableValueModel getAvailableValueModel(int index) {
        // The index must lie within the available-values list, whose size comes from the caller
        // separately from getItemCount.
        return mAvailableValues.get(index);
    }

    public CharSequence getFormattedModelTitle(int index) {
        // Returns text already processed in the constructor, so repeated calls do no extra work.
        return mModels.get(index).getDisplayName();
    }

    public CharSequence getFormattedModelText(int index) {
        return mModels.get(index).getDescription();
    }

    // region ProductItemViewHolder inner class

    static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        private CarouselItemView mItemView;

        ProductItemViewHolder(CarouselItemView itemView) {
            super(itemView);

            mItemView = itemView;
        }

        /**
         * Asks ImageManager to deliver the product image for this tile, sized to the given width
         * and height, to the tile's setImage.
         */
        public void bind(FormattedProductModel model, int width, int height) {
            ImageManager imageManager = ImageManager.instance();
            URI uri =
                    ImageManager.composeImageUri(ConfigManager.instance().getImagesLocation(), PRODUCTS_SUB_DIR, model.getImage(), width, height);
            // The request id is the hash of "product" followed by the product id; for example, id
            // "42" hashes the string "product42", so tiles for the same product id share an id.
            int imageId = ("product" + model.getId()).hashCode();
            // setImage swaps the placeholder for the image when a usable image arrives and shows
            // the placeholder otherwise.
            imageManager.requestImageIntoTarget(mItemView::setImage, imageId, uri);
        }
    }

    // endregion

    // region FormattedProductModel inner class

    private static class FormattedProductModel {
        private final String mId;
        private final ProductModel.Type mType;
        private final CharSequence mDisplayName;
        private final CharSequence mDescription;
        private final String mImage;

        public FormattedProductModel(ProductModel model) {
            mId = model.getId();
            mType = model.getType();
            mDisplayName = CommonUtils.processExtendedText(model.getDisplayName());
            mDescription = CommonUtils.processExtendedText(model.getDescription());
            mImage = model.getImage();
        }

        public String getId() {
            return mId;
        }

        public ProductModel.Type getType() {
            return mType;
        }

        public CharSequence getDisplayName() {
            return mDisplayName;
        }

        public CharSequence getDescription() {
            return mDescription;
        }

        public String getImage() {
            return mImage;
        }
    }

    // endregion
}
