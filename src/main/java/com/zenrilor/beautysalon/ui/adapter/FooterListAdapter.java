/*
 * Adds one footer row after the data rows of a ListView adapter. The footer's hint and click
 * behaviour follow the current load state, hint resource and retry listener. Subclasses provide
 * data rows through getItemView and may add view types with getItemType and getItemTypeCount. The
 * state setters change all three values and notify. setData and appendData only change items, so
 * the caller must notify afterwards.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A base adapter with a footer view.
 *
 * <p>Footer view will show following hint: Success(has no more, everything loaded),
 * Failed, Loading(has more) and Empty.
 * </p>
 */
public abstract class FooterListAdapter extends BaseAdapter {
    /**
     * Starts as HAS_MORE with the appending hint, so a fresh adapter with data shows the appending
     * message.
     */
    private LoadState state = LoadState.HAS_MORE;
    private int hintResId = R.string.message_list_appending;
    /**
     * Package-private so FooterRetryListener can read it when the footer is clicked.
     */
    RetryListener retryListener;
    protected List<Object> items = new ArrayList<>();
    protected Context context;

    /**
     * Leaves context null; subclasses using this constructor cannot rely on context.
     */
    public FooterListAdapter() {
    }

    public FooterListAdapter(Context context) {
        this.context = context;
        state = LoadState.HAS_MORE;
        items = new ArrayList<Object>();
    }

    /**
     * One extra type is reserved for the footer; with the defaults (count 0, type 0) the total is
     * 1.
     */
    @Override public final int getViewTypeCount() {
        return getItemTypeCount() + 1;
    }

    @Override public final int getCount() {
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    @Override public final int getItemViewType(int position) {
        // Every position at or beyond the data count is the footer, and IGNORE_ITEM_VIEW_TYPE
        // keeps the list from recycling footer views into data rows.
        return position >= getDataCount() ? IGNORE_ITEM_VIEW_TYPE : getItemType(position);
    }

    @Override public final Object getItem(int position) {
        return position >= getDataCount() ? null : getDataItem(position);
    }

    @Override public long getItemId(int position) {
        // The footer row reports id -1, and data rows use their position.
        return position >= getDataCount() ? -1 : position;
    }

    protected int getItemType(int position) {
        return 0;
    }

    protected int getItemTypeCount() {
        return 0;
    }

    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    public Object getDataItem(int position) {
        return items != null && position < items.size() && position >= 0 ? items.get(position) :
                null;
    }

    public List getData() {
        return items;
    }

    /**
     * If items is null, the passed object is adopted as the list itself. An equal list, including
     * the same instance, is left untouched; clearing first would empty it before the copy. Null or
     * non-List data leaves items empty.
     */
    public void setData(Object data) {
        if (items == null) {
            items = (List) data;
        } else if (!items.equals(data)) {
            items.clear();
            if (data != null && data instanceof List) {
                for (Object item : (List) data) {
                    items.add(item);
                }
            }
        }
    }

    /**
     * Adds elements in order to the end; null or non-List data is ignored.
     */
    public void appendData(Object data) {
        if (items == null) {
            items = (List) data;
        } else if (data != null && data instanceof List) {
            for (Object item : (List) data) {
                items.add(item);
            }
        }
    }

    public boolean hasFooter() {
        return true;
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == IGNORE_ITEM_VIEW_TYPE) {
            return getFooterView(position, convertView, parent);
        } else {
            return getItemView(position, convertView, parent);
        }
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * A new TextView is built on every call, which matches the footer's view type not being
     * recycled. The background is clickable-looking only while a retry listener is set.
     */
    public View getFooterView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        if (retryListener != null) {
            view.setBackgroundResource(R.drawable.btn_borderless_gray_bg_selector);
        } else {
            view.setBackgroundResource(android.R.color.transparent);
        }
        view.setPadding(0, DensityUtils.dpToPx(parent.getContext(), 8.0F), 0, DensityUtils.dpToPx(parent.getContext(), 8.0F));
        switch (state) {
            case HAS_MORE:
                // In HAS_MORE the hint is shown only when data rows exist, so an empty list in
                // this state has a blank footer.
                if (getDataCount() > 0) {
                    view.setHint(hintResId);
                }
                break;
            case HAS_NO_MORE:
                view.setHint(hintResId);
                break;
            case EMPTY:
                view.setHint(hintResId);
                break;
            case ERROR_ON_REFRESH:
            case ERROR_ON_APPEND:
                view.setHint(hintResId);
                // Error footers get a click handler that reads retryListener when tapped.
                view.setOnClickListener(new FooterRetryListener(this));
                break;
        }
        view.setGravity(Gravity.CENTER);

        return view;
    }

    public void setFooterState(LoadState state, int hintResId, RetryListener retryListener) {
        // An append error with no data rows is dropped, leaving the previous state in place.
        if (getDataCount() == 0 && state == LoadState.ERROR_ON_APPEND) {
            return;
        }
        this.state = state;
        this.hintResId = hintResId;
        this.retryListener = retryListener;
        notifyDataSetChanged();
    }

    public void setLoadComplete() {
        // No data rows turns completion into the empty state; otherwise the footer shows the
        // load-complete message, and the retry listener is cleared in both cases.
        if (getDataCount() == 0) {
            setEmpty();
        } else {
            this.hintResId = R.string.message_load_complete;
            this.state = LoadState.HAS_NO_MORE;
            this.retryListener = null;
            notifyDataSetChanged();
        }
    }

    public void setEmpty() {
        this.hintResId = R.string.message_list_empty;
        state = LoadState.EMPTY;
        retryListener = null;
        notifyDataSetChanged();
    }

    public void setAppending() {
        this.hintResId = R.string.message_list_appending;
        this.state = LoadState.HAS_MORE;
        this.retryListener = null;
        notifyDataSetChanged();
    }
}
