/*
 * Closes itself as soon as it is created, without setting any content.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;

public class ServerConfigurationActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
