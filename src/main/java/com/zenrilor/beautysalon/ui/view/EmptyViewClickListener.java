/*
 * Forwards clicks on an EmptyView to its OnActionListener, doing nothing while no listener is set.
 */
package com.zenrilor.beautysalon.ui.view;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener{

    final EmptyView emptyView;
    EmptyViewClickListener(EmptyView emptyView){
        this.emptyView = emptyView;
    }
    @Override
    public void onClick(View v) {
        if(emptyView.listener!=null){
            emptyView.listener.onAction();
        }
    }
}
