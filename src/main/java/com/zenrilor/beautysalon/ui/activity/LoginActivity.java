package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.fragment.SignInFragment;
import com.zenrilor.beautysalon.ui.fragment.SignUpFragment;

/**
 * Switches between SignInFragment and SignUpFragment in one container. The menu offers whichever
 * form is not shown.
 */
public class LoginActivity extends BaseSwipeBackActivity {

    /**
     * These values are compared against the "sign_type" extra. They are not final.
     */
    public static int SIGN_UP_TYPE = 0;
    public static int SIGN_IN_TYPE = 1;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private MenuItem signUpMenuItem;
    private MenuItem signInMenuItem;

    public static void startSignIn(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("sign_type", SIGN_IN_TYPE);
        context.startActivity(intent);
    }

    public static void startSignUp(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("sign_type", SIGN_UP_TYPE);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_login);
        fragmentManager = getSupportFragmentManager();
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        // Without "sign_type" no fragment is shown and the container stays empty.
        if (intent.getExtras() == null || !intent.getExtras().containsKey("sign_type")) return;
        if (intent.getExtras().getInt("sign_type") == SIGN_IN_TYPE) {
            showSignIn();
        } else if (intent.getExtras().getInt("sign_type") == SIGN_UP_TYPE) {
            showSignUp();
        }
    }

    /**
     * Called from onCreateOptionsMenu. The fragment may have been chosen in onCreate while the
     * menu items were still null.
     */
    private void updateMenuItems() {
        if (currentFragment != null) {
            // Any fragment other than SignInFragment counts as sign-up.
            if(currentFragment instanceof  SignInFragment){
                signInMenuItem.setVisible(false);
                signUpMenuItem.setVisible(true);
            } else {
                signInMenuItem.setVisible(true);
                signUpMenuItem.setVisible(false);
            }
        }
    }

    private void showSignIn() {
        setTitle(R.string.sign_in);
        currentFragment = new SignInFragment();
        // replace drops whichever form was shown. No back-stack entry is added, so Back does not
        // return to the other form.
        fragmentManager
                .beginTransaction()
                .replace(R.id.container, currentFragment)
                .commit();
        // The items are null until onCreateOptionsMenu runs. updateMenuItems applies this state
        // then.
        if(signInMenuItem!=null){
            signInMenuItem.setVisible(false);
        }
        if(signUpMenuItem !=null){
            signUpMenuItem.setVisible(true);
        }
    }

    private void showSignUp() {
        setTitle(R.string.sign_up);
        currentFragment = new SignUpFragment();
        fragmentManager
                .beginTransaction()
                .replace(R.id.container, currentFragment)
                .commit();
        if(signInMenuItem!=null){
            signInMenuItem.setVisible(true);
        }
        if(signUpMenuItem != null){
            signUpMenuItem.setVisible(false);
       }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.login, menu);
        signUpMenuItem = menu.findItem(R.id.sign_up);
        signInMenuItem = menu.findItem(R.id.sign_in);
        updateMenuItems();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            // Switches forms in place without restarting the activity.
            case R.id.sign_in:
                showSignIn();
                break;
            case R.id.sign_up:
                showSignUp();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


}
