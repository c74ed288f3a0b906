/*
 * Shows each employee in the order screen's horizontal picker as a photo and a name, and marks as
 * selected the row whose id matches the pick button's tag. EmployeeItemClickListener writes that
 * tag and then calls notifyDataSetChanged, so selection is re-checked on every redraw.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Employee;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

class EmployeeAdapter extends ArrayAdapter<Employee> {
    final OrderDetailFragment fragment;

    EmployeeAdapter(OrderDetailFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent){
        if(convertView==null)
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.employee_image_view, null);
        // A recycled row keeps its old state, so selection is set explicitly in both directions.
        // The tag is a Long employee id, or null before any pick.
        if(fragment.pickEmployeeButton.getTag()!=null&&((Long)fragment.pickEmployeeButton.getTag()).longValue()==getItem(position).getId()) {
            convertView.setSelected(true);
        } else convertView.setSelected(false);
        SimpleDraweeView head= (SimpleDraweeView)convertView.findViewById(android.R.id.icon);
        TextView name=(TextView)convertView.findViewById(android.R.id.text1);
        name.setText(getItem(position).getName());
        // A photo that is null, empty or the literal text "null" resets the image hierarchy
        // instead, which clears any picture left over from a recycled row.
        if(getItem(position).getPhoto()!=null&&!getItem(position).getPhoto().isEmpty()&&!getItem(position).getPhoto().equals("null"))
        head.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(getItem(position).getPhoto())));
        else  head.getHierarchy().reset();
        return convertView;
    }
}
