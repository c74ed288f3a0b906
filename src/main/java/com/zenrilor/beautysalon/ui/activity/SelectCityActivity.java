/*
 * Hosts the city picker fragment. When the user leaves by up or back while the session still has
 * no city, it sets result code 1002 before finishing, so the caller can tell that no city was
 * chosen.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.fragment.CitySelectFragment;

public class SelectCityActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_select_city);

        // On recreation the fragment manager restores the picker, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CitySelectFragment())
                    .commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if(SessionManager.getInstance().getCity() == null) {
                setResult(1002);
            }
            finish();
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if(SessionManager.getInstance().getCity() == null) {
            setResult(1002);
        }
        super.onBackPressed();
    }
}
