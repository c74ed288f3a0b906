package com.zenrilor.beautysalon.ui.activity;

/**
 * Base of the secondary screens, which the user leaves with the back/up action; a BaseActivity,
 * so DialogUtils' resumed check covers them.
 */
public class BaseSwipeBackActivity extends BaseActivity {
}
