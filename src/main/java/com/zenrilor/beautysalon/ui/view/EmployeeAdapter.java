/*
 * Binds Employee items to rows built from the employee_image_view layout, setting the name text
 * and loading the photo into a Fresco SimpleDraweeView from a URL resolved by ImageUrlUtils. Rows
 * are recycled, so each call sets both the text and the image state for the current item.
 */
package com.zenrilor.beautysalon.ui.view;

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

class EmployeeAdapter extends ArrayAdapter<Employee>{

    final EmployeeShowView showView;
    EmployeeAdapter(EmployeeShowView showView,Context context, int resource) {
        super(context, resource);
        this.showView = showView;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        // Inflates only when no recycled row is passed in, using the owning EmployeeShowView's
        // context and no parent.
        if(view==null){
            view= LayoutInflater.from(showView.getContext()).inflate(R.layout.employee_image_view,null);
        }
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(android.R.id.icon);

        ((TextView)(view.findViewById(android.R.id.text1))).setText(this.getItem(pos).getName());
        // A photo that is null, empty or the literal text "null" counts as missing.
        if(this.getItem(pos).getPhoto()!=null&&!this.getItem(pos).getPhoto().isEmpty()
                &&!this.getItem(pos).getPhoto().equals("null")){
            imageView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(this.getItem(pos).getPhoto())));
        }else {
            // Returning the drawee hierarchy to its initial state keeps a recycled row from
            // showing the previous employee's photo.
            imageView.getHierarchy().reset();
        }


        return view;
    }
}
