package com.zenrilor.beautysalon.ui.view;

import android.view.View;

import com.zenrilor.beautysalon.model.Employee;
import com.zenrilor.beautysalon.ui.activity.EmployeeInfoActivity;

import it.sephiroth.android.library.widget.AdapterView;

class EmployeeItemClickListener implements AdapterView.OnItemClickListener{

    final EmployeeShowView showView;
    EmployeeItemClickListener(EmployeeShowView eview){
        this.showView = eview;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes showView.adapter, so that adapter must back the clicked list.
        EmployeeInfoActivity.start(showView.getContext(),(Employee) showView.adapter.getItem(position));
    }
}
