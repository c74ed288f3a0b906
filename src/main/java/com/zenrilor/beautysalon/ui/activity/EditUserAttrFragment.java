/*
 * Shows a single-field editor filled from the session's user info. Type 2 inflates the email
 * layout with the current email; every other type, including the default 0, gets the nickname
 * layout with the current nickname. The type comes from setUserAttrType before the view is built
 * and is kept across recreation through saved state.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.fragment.BaseListFragment;

public class EditUserAttrFragment extends BaseListFragment {

    int userAttrType;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_USER_ATTR_TYPE", userAttrType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored in onCreate, which runs before onCreateView, so the layout choice after
            // recreation uses the saved type.
            userAttrType = savedInstanceState.getInt("KEY_USER_ATTR_TYPE", 0);
        }
    }

    public void setUserAttrType(int userAttrType) {
        this.userAttrType = userAttrType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        switch (userAttrType) {
            case 2:
                view = inflater.inflate(R.layout.fragment_set_email, container, false);
                ((EditText) view.findViewById(R.id.view_edittext)).setText(SessionManager.getInstance().getUserInfo().getEmail());
                break;
            default:
                view = inflater.inflate(R.layout.fragment_set_nickname, container, false);
                ((EditText) view.findViewById(R.id.view_edittext)).setText(SessionManager.getInstance().getUserInfo().getNickName());
                break;
        }
        return view;
    }
}
