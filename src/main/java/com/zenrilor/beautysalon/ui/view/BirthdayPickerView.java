/*
 * A picker made of three ListViews for year, month and day. Each list is tagged with its DatePart
 * and shares one BirthdayScrollListener, and each adapter is filled with the option strings from
 * loadOptions, padded with two blank rows at each end.
 */
package com.zenrilor.beautysalon.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrilor.beautysalon.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BirthdayPickerView extends LinearLayout {
    
    /**
     * Kept so the adapters created in init can use it.
     */
    private Context context;
    
    private ListView dayList;
    
    private ListView monthList;
    
    private ListView yearList;
    
    private List<String> years;
    
    private List<String> months;
    
    private List<String> days;

    public BirthdayPickerView(Context context) {
        super(context);
        init(context);
    }

    public BirthdayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BirthdayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        // Options are loaded first so they exist when the adapters are filled; the inflate that
        // follows casts the context to Activity, so a non-Activity context throws
        // ClassCastException.
        loadOptions();
        
        ((Activity) context).getLayoutInflater().inflate(R.layout.birthday_picker_view, this);
        // One listener serves all three lists; the DatePart tags set below are what tell them
        // apart.
        BirthdayScrollListener scrollListener = new BirthdayScrollListener(this);

        yearList = (ListView) findViewById(R.id.listview_year);
        yearList.setTag(DatePart.YEAR);
        yearList.setOnScrollListener(scrollListener);
        // The adapters start empty and are filled at the end of init, once all three lists are set
        // up.
        yearList.setAdapter(new ArrayAdapter<String>(this.context, R.layout.date_picker_each_view));
        
        monthList = (ListView) findViewById(R.id.listview_month);
        monthList.setTag(DatePart.MONTH);
        monthList.setOnScrollListener(scrollListener);
        monthList.setAdapter(new ArrayAdapter<String>(this.context, R.layout.date_picker_each_view));
        
        dayList = (ListView) findViewById(R.id.listview_day);
        dayList.setTag(DatePart.DAY);
        dayList.setOnScrollListener(scrollListener);
        dayList.setAdapter(new ArrayAdapter<String>(this.context, R.layout.date_picker_each_view));
        
        ((ArrayAdapter<String>) yearList.getAdapter()).addAll(padWithBlanks(years));
        ((ArrayAdapter<String>) monthList.getAdapter()).addAll(padWithBlanks(months));
        ((ArrayAdapter<String>) dayList.getAdapter()).addAll(padWithBlanks(days));
    }

    /**
     * Each list holds two fixed entries.
     */
    private void loadOptions() {
        years = new ArrayList<String>();
        months = new ArrayList<String>();
        days = new ArrayList<String>();
        
        years.add("1980");
        years.add("1981");
        months.add("Jan");
        months.add("Feb");
        days.add("1");
        days.add("2");
    }
    
    /**
     * Adds two blank entries before and after the options, so ["1980","1981"] becomes
     * ["","","1980","1981","",""] and the first real option sits at index 2.
     */
    private List<String> padWithBlanks(List<String> options) {
        List<String> values = new ArrayList<String>();
        values.add(0, "");
        values.add(0, "");
        values.addAll(options);
        values.add("");
        values.add("");
        return values;
    }
    
    public Date getPickedDate() {
        return new Date();
    }
}
