/*
 * Maps each holder's VIEW_TYPE to its class, then builds holders and looks up spans by reflection.
 * getViewHolder calls the class's static newInstance(ViewGroup), and getViewSpan reads its public
 * static VIEW_COLUMN. Every registered holder must therefore declare both members with exactly
 * those signatures.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ViewHolderFactory {
    private static Map<Integer, Class<? extends BaseViewHolder>> viewHolderClasses = new HashMap<>();

    static {
        // Each key is read from the subclass's own hiding field. If two keys were equal, the later
        // put would replace the earlier class.
        viewHolderClasses.put(SliderViewHolder.VIEW_TYPE, SliderViewHolder.class);
        viewHolderClasses.put(HotActivityListViewHolder.VIEW_TYPE, HotActivityListViewHolder.class);
        viewHolderClasses.put(SpecialAreaBigViewHolder.VIEW_TYPE, SpecialAreaBigViewHolder.class);
        viewHolderClasses.put(SpecialAreaSmallViewHolder.VIEW_TYPE, SpecialAreaSmallViewHolder.class);
        viewHolderClasses.put(ShopActivityViewHolder.VIEW_TYPE, ShopActivityViewHolder.class);
        viewHolderClasses.put(FooterViewHolder.VIEW_TYPE, FooterViewHolder.class);
    }

    public static BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        Class viewHolderClass = viewHolderClasses.get(viewType);
        // An unregistered view type fails at once instead of returning null.
        if (viewHolderClass == null)
            throw new RuntimeException("View Holder should not be null");

        BaseViewHolder viewHolder = null;
        try {
            Method method = viewHolderClass.getMethod("newInstance", ViewGroup.class);
            viewHolder = (BaseViewHolder) method.invoke(null, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    public static int getViewSpan(int viewType) {
        Class viewHolderClass = viewHolderClasses.get(viewType);
        if (viewHolderClass == null)
            throw new RuntimeException("View Holder should not be null");
        int span = BaseViewHolder.VIEW_COLUMN;
        try {
            Field field = viewHolderClass.getField("VIEW_COLUMN");
            // For ShopActivityViewHolder this reads 4. If the field lookup fails, the base value
            // of 12 is kept.
            span = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return span;
    }
}
