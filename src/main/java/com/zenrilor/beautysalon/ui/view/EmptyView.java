/*
 * RelativeLayout that shows one of three inflated children (loading, empty result or error) along
 * with an error message and a button. Button clicks go to an EmptyViewClickListener built with
 * this view. setCurrentMode picks the visible child, and its two-argument overloads set the error
 * text before switching.
 */
package com.zenrilor.beautysalon.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;

public class EmptyView extends RelativeLayout {
    /**
     * Package-private and null until something in the package assigns it.
     */
    OnActionListener listener;
    private View errorView;
    private View loadingView;
    private View emptyResultView;
    private TextView errorTextView;


    /**
     * Kept because initViews casts it to Activity to get its inflater; any other Context fails
     * that cast with ClassCastException.
     */
    private Context context;

    public EmptyView(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout and returns this view, so v.findViewById
        // searches the same tree as findViewById.
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.empty_view, this);

        errorView = findViewById(R.id.error);
        loadingView = findViewById(R.id.loading);
        emptyResultView = findViewById(R.id.empty_result);

        errorTextView = (TextView) errorView.findViewById(R.id.error_text);

        Button button = (Button) v.findViewById(R.id.button);
        button.setOnClickListener(new EmptyViewClickListener(this));
    }

    public void setErrorText(String text) {
        errorTextView.setText(text);
    }

    public void setErrorText(int id) {
        errorTextView.setText(id);
    }

    /**
     * The text is set even when the mode is not 2, so it is already in place if the error state is
     * shown later.
     */
    public void setCurrentMode(int mode, String error) {
        setErrorText(error);
        setCurrentMode(mode);
    }

    public void setCurrentMode(int mode, int error) {
        setErrorText(error);
        setCurrentMode(mode);
    }

    /**
     * Modes are 0 loading, 1 empty result and 2 error, each showing exactly one child; any other
     * value leaves visibility as it was.
     */
    public void setCurrentMode(int mode) {
        switch (mode) {
            // 加载中状态
            case 0:
                errorView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                emptyResultView.setVisibility(GONE);
                break;
            // 数据为空状态
            case 1:
                errorView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                emptyResultView.setVisibility(VISIBLE);
                break;
            case 2:
                errorView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                emptyResultView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

}
