/*
 * Applies a subcategory picked from the index fragment's category drop-down. It sets the button
 * label and stores the row position, id and name in the fragment's filterOption, then reloads the
 * current page and closes the panel.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zenrilor.beautysalon.model.Category;
import com.zenrilor.beautysalon.ui.adapter.CategoryAdapter;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;
    final CategoryAdapter categoryAdapter;

    CategoryItemClickListener(IndexFragment indexFragment, CategoryAdapter categoryAdapter) {
        this.fragment = indexFragment;
        this.categoryAdapter = categoryAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category category = (Category) categoryAdapter.getItem(position);
        fragment.categoryButton.setText(category.getName());
        fragment.filterOption.setSubCategoryIdx(position);
        fragment.filterOption.setSubCategoryId(category.getId());
        fragment.filterOption.setSubcategoryName(category.getName());
        // Runs after filterOption is updated, so the reload uses the new subcategory.
        fragment.refreshCurrentPage();
        fragment.closeCategoryFilter();
    }
}
