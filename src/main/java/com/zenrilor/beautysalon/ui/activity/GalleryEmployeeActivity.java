package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Employee;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Full-screen pager over one employee's works, opened at the given index.
 */
public class GalleryEmployeeActivity extends SwipeBackActivity {
    private TextView employeeWorkView;
    TextView imageCountView;
    Employee employee;

    public static void start(Activity activity, Employee employee, int pos) {
        Intent intent = new Intent(activity, GalleryEmployeeActivity.class);
        intent.putExtra("KEY_EMPLOYEE", employee);
        intent.putExtra("KEY_EMPLOYEE_WORK_POSITION", pos);
        activity.startActivity(intent);
        // Uses the same scale animations as onPause applies on exit, so opening and closing match.
        activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        employee = (Employee) getIntent().getSerializableExtra("KEY_EMPLOYEE");
        int pos = getIntent().getIntExtra("KEY_EMPLOYEE_WORK_POSITION", 0);
        // With no works there is nothing to page through, so the screen closes before any layout
        // is inflated.
        if (employee == null || employee.getWorks() == null || employee.getWorks().size() == 0) {
            this.finish();
            return;
        }
        this.setContentView(R.layout.gallery_view_pager_activity);

        employeeWorkView = (TextView) findViewById(R.id.employee_s_work);
        employeeWorkView.setText(employee.getName() + "的作品");

        imageCountView = (TextView) findViewById(R.id.image_count);
        {
            if (employee.getWorks().size() <= 1) {
                imageCountView.setText("");
            } else {
                // The counter is 1-based: pos 0 of 5 works shows "1/5". A single work shows no
                // counter.
                imageCountView.setText(pos + 1 + "/" + employee.getWorks().size());
            }
        }

        final GalleryViewPager galleryViewPager = (GalleryViewPager) findViewById(R.id.gallery_view_pager_sample_gallery);
        galleryViewPager.setAdapter(new GalleryEmployeePagerAdapter(this, employee));
        galleryViewPager.setCurrentItem(pos);
        galleryViewPager.setOffscreenPageLimit(1);
        galleryViewPager.setOnPageChangeListener(new GalleryEmployeePageListener(this, employee));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies only when leaving for good. A plain pause keeps the default transition.
        if (isFinishing()) {
            this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        }
    }
}
