/*
 * Frame that shows either a horizontal list of Employee items or an empty placeholder. initViews
 * inflates the layout, sets the item click listener and calls updateVisibility. setEmployeeList
 * stores a new list and calls updateVisibility again, which picks the visible child and refills
 * the adapter.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Employee;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class EmployeeShowView extends FrameLayout {

    private HListView listView;
    private View emptyView;

    /**
     * Null and an empty list are treated the same way: only the placeholder shows.
     */
    private List<Employee> employeeList;

    ArrayAdapter adapter;

    public EmployeeShowView(Context context) {
        this(context, null);
    }

    public EmployeeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmployeeShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.employee_list, this);

        listView = (HListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(new EmployeeItemClickListener(this));

        emptyView = findViewById(R.id.textView_empty);
        // employeeList is still null at construction time, so the placeholder shows first.
        updateVisibility();
    }

    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
        updateVisibility();
    }

    private void updateVisibility() {
        if (employeeList == null || employeeList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The adapter is created on the first non-empty list and reused after that; each
            // update clears it and adds the whole list again.
            if (adapter == null) {
                adapter = new EmployeeAdapter(this, getContext(), R.layout.employee_image_view);
                listView.setAdapter(adapter);
            }

            adapter.clear();
            adapter.addAll(employeeList);
            adapter.notifyDataSetChanged();
        }
    }
}
