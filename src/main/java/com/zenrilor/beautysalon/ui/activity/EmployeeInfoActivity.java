package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Employee;

/**
 * Hosts an EmployeeInfoFragment, which reads the employee from its "KEY_EMPLOYEE" argument.
 */
public class EmployeeInfoActivity extends BaseSwipeBackActivity {

    public static void start(Context context, Employee employee) {
        Intent intent = new Intent(context, EmployeeInfoActivity.class);
        intent.putExtra("KEY_EMPLOYEE", employee);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("技师详情");
        setContentView(R.layout.activity_employee_info);
        if (savedInstanceState == null) {
            EmployeeInfoFragment fragment = new EmployeeInfoFragment();
            Bundle args = new Bundle();
            args.putSerializable("KEY_EMPLOYEE", getIntent().getSerializableExtra("KEY_EMPLOYEE"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
