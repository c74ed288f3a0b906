/*
 * Holds only the category id the gallery entry was created with; there is no setter.
 */
package com.zenrilor.beautysalon.model.displayable;

public class DisplayableAdGallery {
    private int categoryId;

    public DisplayableAdGallery(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
