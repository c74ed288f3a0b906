/*
 * Supplies one thumbnail view per Employee.Work for the employee's works list. It reuses recycled
 * rows and inflates item_employee_works only when none is passed in.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Employee;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

class EmployeeWorksAdapter extends ArrayAdapter<Employee.Work> {
    final EmployeeInfoFragment fragment;

    EmployeeWorksAdapter(EmployeeInfoFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so the inflater does not apply the layout parameters of the
        // item layout's root.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_employee_works, null);
        }

        SimpleDraweeView iv = (SimpleDraweeView) convertView.findViewById(
                android.R.id.icon);

        // Same rule as the profile photo: null, empty or the text "null" resets the image, so a
        // recycled row never keeps the previous work's thumbnail.
        if (getItem(position).getThumbnailImageUrl() != null
                && !getItem(position).getThumbnailImageUrl().isEmpty()
                && !getItem(position).getThumbnailImageUrl().equals("null")) {
            iv.setImageURI(Uri.parse(
                    ImageUrlUtils.resolveImageUrl(getItem(position).getThumbnailImageUrl())));
        } else {
            iv.getHierarchy().reset();
        }

        return convertView;
    }
}
