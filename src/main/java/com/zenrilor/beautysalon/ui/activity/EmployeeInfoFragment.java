/*
 * Shows one employee's profile. onCreateView inflates the layout, looks up every view, then fills
 * them from the Employee stored in the fragment arguments under KEY_EMPLOYEE. Name, description,
 * gender icon, working years, title and photo are each set or hidden in turn. The employee's works
 * go into a horizontal list, and tapping one opens the employee gallery at that position. The
 * employee field is shared with the click listener, which reads it at tap time.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Employee;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

import it.sephiroth.android.library.widget.HListView;

/**
 * 员工信息
 */
public class EmployeeInfoFragment extends Fragment {

    /**
     * Set by bindEmployee and package-visible, so EmployeeWorkClickListener can hand it to the
     * gallery.
     */
    Employee employee;

    private HListView listView;
    private View emptyView;
    private ArrayAdapter adapter;
    private TextView introView;
    private TextView nameView;
    private TextView workingYearsView;
    private TextView titleView;
    private SimpleDraweeView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_info, container, false);

        listView = (HListView) view
                .findViewById(android.R.id.list);
        listView.setOnItemClickListener(new EmployeeWorkClickListener(this));
        emptyView = view.findViewById(R.id.textView_empty_works);
        introView = (TextView) view
                .findViewById(R.id.textView_intro);
        nameView = (TextView) view
                .findViewById(R.id.employee_name);
        workingYearsView = (TextView) view
                .findViewById(R.id.employee_info_1);
        titleView = (TextView) view
                .findViewById(R.id.employee_info_2);
        photoView = (SimpleDraweeView) view
                .findViewById(android.R.id.icon);

        // Must run after every view lookup above, since bindEmployee writes into those fields.
        bindEmployee();

        return view;
    }

    private void bindEmployee() {
        // The arguments must be set. If they hold no employee, the activity is finished and the
        // view is returned unfilled.
        employee = (Employee) getArguments().getSerializable("KEY_EMPLOYEE");
        if (employee == null) {
            getActivity().finish();
            return;
        }

        nameView.setText(employee.getName());
        // With an empty description the intro view keeps its layout text and gravity; a real
        // description is start-aligned.
        if (!TextUtils.isEmpty(employee.getDescription())) {
            introView.setText(employee.getDescription());
            introView.setGravity(Gravity.START);
        }

        // Gender 0 puts the male icon and 1 the female icon at the end of the name; any other
        // value clears the drawables.
        if (employee.getGender() == 0) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_male, 0);
        } else if (employee.getGender() == 1) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_female, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Zero or negative years hide the line; 3 years gives the text 从业3年.
        if (employee.getWorkingYears() <= 0) {
            workingYearsView.setVisibility(View.GONE);
        } else {
            workingYearsView.setText("从业" + employee.getWorkingYears() + "年");
        }

        if (TextUtils.isEmpty(employee.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(employee.getTitle());
        }

        // The photo string is checked against null, empty and the literal text "null". Only a
        // string passing all three is resolved to a full URL; otherwise the drawee hierarchy is
        // reset.
        if (employee.getPhoto() != null && !employee.getPhoto().isEmpty()
                && !employee.getPhoto().equals("null")) {
            photoView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(
                    employee.getPhoto())));
        } else {
            photoView.getHierarchy().reset();
        }

        // A null or empty works list shows the empty-works text in place of the list.
        if (employee.getWorks() == null || employee.getWorks().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The adapter is created once and reused, and set on each new list view. Later binds
            // clear it first, so works are replaced, not appended.
            if (adapter == null) {
                adapter = new EmployeeWorksAdapter(this, getActivity(),
                        R.layout.item_employee_works);
            }
            listView.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(employee.getWorks());
            adapter.notifyDataSetChanged();
        }
    }


}
