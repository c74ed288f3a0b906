/*
 * Appointment time picker built from four ListView columns: date, half day, hour and minute.
 * setDateRange and setHourRange build the labels, and each calls refreshLists, which acts only
 * after both have run; setPickDate preselects a date. Scrolling a column reaches selectItem
 * through one shared OrderDateScrollListener, which tells columns apart by their PickerUnit tag.
 * selectItem records the index and rebuilds dependent columns, and getPickedDate turns the four
 * indexes back into a Date. Every column is padded by padList with two blank rows at each end.
 */
package com.zenrilor.beautysalon.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrilor.beautysalon.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class OrderDatePickerView extends LinearLayout {
    private Context context;

    /**
     * Day at date label index 1; label index 0 is the R.string.shop_decide entry.
     */
    private Date dateRangeStart;
    /**
     * Date the date column scrolls to on refresh; if unset, it defaults to dateRangeStart at
     * startHour:00.
     */
    private Date pickDate;

    private ListView dateListView;
    private ListView halfDayListView;
    private ListView hourListView;
    private ListView minuteListView;

    private List<String> dateLabels;
    private List<String> amHours;
    private List<String> pmHours;

    /**
     * Inclusive bounds of the hour lists built by setHourRange.
     */
    private int startHour;
    private int endHour;
    private int hourOffset;
    private int hourStep;

    /**
     * dateIndex 0 is the shop-decide entry and n is the (n-1)th day after dateRangeStart;
     * halfDayIndex 0 is morning and 1 afternoon; hourIndex points into the hour list currently
     * shown; minuteIndex 0 means :00 and 1 means :30.
     */
    private int dateIndex = 0;
    private int halfDayIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;

    private Date today = new Date();
    /**
     * True at start and again after label 0 is chosen; false after setPickDate or after a real day
     * is chosen coming from index 0.
     */
    private boolean isToday = true;

    private List<String> halfDayLabels = new ArrayList<String>();
    private List<String> minuteLabels = new ArrayList<String>();

    public OrderDatePickerView(Context context) {
        super(context);
        init(context);
    }

    public OrderDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // The order matters: index 0 is the morning list and 1 the afternoon list, as used in
        // selectItem and getPickedDate.
        halfDayLabels.add("上午");
        halfDayLabels.add("下午");

        // Minutes come only in half-hour steps, matching minuteIndex 0 and 1.
        minuteLabels.add("00");
        minuteLabels.add("30");

        ((Activity) context).getLayoutInflater().inflate(R.layout.date_picker_view, this);

        // One listener serves all four columns and tells them apart through the tag set on each.
        OrderDateScrollListener onScrollListener = new OrderDateScrollListener(this);

        dateListView = (ListView) findViewById(R.id.listview_date);
        dateListView.setTag(PickerUnit.DATE);
        dateListView.setOnScrollListener(onScrollListener);
        // An ArrayAdapter built without a list keeps its own growable list, so the clear, add and
        // addAll calls in selectItem work on it.
        dateListView.setAdapter(new ArrayAdapter<String>(this.context, R.layout.date_picker_each_view));

        halfDayListView = (ListView) findViewById(R.id.listview_halfday);
        halfDayListView.setTag(PickerUnit.HALFDAY);
        halfDayListView.setOnScrollListener(onScrollListener);
        halfDayListView.setAdapter(new ArrayAdapter<String>(this.context, R.layout.date_picker_each_view));

        hourListView = (ListView) findViewById(R.id.listview_hour);
        hourListView.setTag(PickerUnit.HOUR);
        hourListView.setOnScrollListener(onScrollListener);
        hourListView.setAdapter(new ArrayAdapter<String>(this.context, R.layout.date_picker_each_view));

        minuteListView = (ListView) findViewById(R.id.listview_minute);
        minuteListView.setTag(PickerUnit.MINUTE);
        minuteListView.setOnScrollListener(onScrollListener);
        minuteListView.setAdapter(new ArrayAdapter<String>(this.context, R.layout.date_picker_each_view));

        if (dateRangeStart != null && amHours == null) {

        }
    }

    /**
     * Does nothing until both dateRangeStart and amHours are set, so the two range setters may be
     * called in either order.
     */
    private void refreshLists() {
        if (dateRangeStart != null && amHours != null) {
            if (pickDate == null) {
                pickDate = new Date(dateRangeStart.getTime());
                pickDate.setHours(startHour);
                pickDate.setMinutes(0);
            }
            // Date labels are installed only while the adapter is empty, so later calls keep the
            // rows already shown.
            if (dateListView.getAdapter().getCount() == 0) {
                dateListView.setAdapter(new ArrayAdapter<String>(context, R.layout.date_picker_each_view, padList(dateLabels)));
            }

            int dateScrollTo = 0;
            // Label 0 stays the target unless setPickDate ran; otherwise the target is the day
            // difference plus 1, so pickDate two days after the start gives 3. The two leading
            // blank rows put label k two rows below the top after setSelection(k).
            if (!isToday) {
                dateScrollTo = (int) (toDays(pickDate) - toDays(dateRangeStart)) + 1;
            }
            dateListView.setSelection(dateScrollTo);
            ((ArrayAdapter<String>) dateListView.getAdapter()).notifyDataSetChanged();

            if(isToday) {
                selectItem(PickerUnit.DATE, dateScrollTo, true);
            }else{
                selectItem(PickerUnit.DATE, dateScrollTo, true);
            }
        }
    }

    /**
     * Compares whole days since the epoch in the default time zone, so day boundaries fall at
     * local midnight.
     */
    public static boolean isSameDay(Date date1, Date date2){
        return ((date1).getTime() + TimeZone.getDefault().getOffset((date1).getTime()))/(24*3600000)
                == ((date2).getTime() + TimeZone.getDefault().getOffset((date2).getTime()))/(24*3600000);
    }

    public void setDateRange(Date dateRangeStart, int dateRangeCount) {
        this.dateRangeStart = dateRangeStart;
        dateLabels = new ArrayList<String>();
        dateLabels.add(context.getString(R.string.shop_decide));

        // Build date list.
        for(int i = 0; i < dateRangeCount; i++) {
            // Long arithmetic keeps the offset from overflowing: at i = 30 it reaches
            // 2,592,000,000, above Integer.MAX_VALUE.
            Date newDate = new Date(dateRangeStart.getTime() + i * 24L * 60L * 60L * 1000L);
            String day = "";
            // The current day is labelled "今天"; other days are formatted as month, day and weekday
            // in the Chinese locale.
            if (isSameDay(newDate, today)) {
                day = "今天";
            } else {
                SimpleDateFormat dateFormater = new SimpleDateFormat("MM月dd日, EEE", Locale.CHINESE);
                day = dateFormater.format(newDate);
            }
            dateLabels.add(day);
        }

        refreshLists();
    }

    /**
     * Hours startHour..endHour, inclusive in steps of 1, are split: values up to 12 go to the
     * morning list as they are, and later ones go to the afternoon list minus 12. For example,
     * 9..20 gives 9, 10, 11, 12 and 1..8.
     */
    public void setHourRange(int startHour, int hourOffset, int endHour, int hourStep) {
        this.startHour = startHour;
        this.endHour = endHour;
        this.hourOffset = hourOffset;
        this.hourStep = hourStep;

        amHours = new ArrayList<String>();
        pmHours = new ArrayList<String>();

        int i = startHour;
        while(i <= endHour) {
            if (i <= 12) {
                amHours.add(String.valueOf(i));
            } else {
                pmHours.add(String.valueOf(i-12));
            }
            i++;
        }

        refreshLists();
    }

    public Date getPickDate(){
        return pickDate;
    }

    /**
     * Clears isToday and refreshes, which scrolls the date column to this day once both ranges are
     * set.
     */
    public void setPickDate(Date pickDate){
        this.pickDate = pickDate;
        isToday = false;
        refreshLists();
    }

    /**
     * Returns a new list and leaves the input untouched: [a, b] becomes ["", "", a, b, "", ""].
     */
    private List<String> padList(List<String> list) {
        List<String> newList = new ArrayList<String>();
        newList.add(0, "");
        newList.add(0, "");
        newList.addAll(list);
        newList.add("");
        newList.add("");
        return newList;
    }

    /**
     * forceSelect skips the unchanged-index check for DATE and HALFDAY; HOUR and MINUTE always
     * just store the index.
     */
    public void selectItem(PickerUnit which, int newIndex, boolean forceSelect) {
        switch (which) {
            case DATE:
                if (forceSelect || dateIndex != newIndex) {
                    // Choosing label 0 reduces each other column to a single "--" after two blanks
                    // and resets pickDate to dateRangeStart at startHour:00.
                    if (newIndex == 0) {
                        dateListView.setSelection(0);

                        ((ArrayAdapter<String>) halfDayListView.getAdapter()).clear();
                        ((ArrayAdapter<String>) halfDayListView.getAdapter()).add("");
                        ((ArrayAdapter<String>) halfDayListView.getAdapter()).add("");
                        ((ArrayAdapter<String>) halfDayListView.getAdapter()).add("--");
                        ((ArrayAdapter<String>) halfDayListView.getAdapter()).notifyDataSetChanged();
                        halfDayListView.setSelection(0);

                        ((ArrayAdapter<String>) hourListView.getAdapter()).clear();
                        ((ArrayAdapter<String>) hourListView.getAdapter()).add("");
                        ((ArrayAdapter<String>) hourListView.getAdapter()).add("");
                        ((ArrayAdapter<String>) hourListView.getAdapter()).add("--");
                        ((ArrayAdapter<String>) hourListView.getAdapter()).notifyDataSetChanged();
                        hourListView.setSelection(0);

                        ((ArrayAdapter<String>) minuteListView.getAdapter()).clear();
                        ((ArrayAdapter<String>) minuteListView.getAdapter()).add("");
                        ((ArrayAdapter<String>) minuteListView.getAdapter()).add("");
                        ((ArrayAdapter<String>) minuteListView.getAdapter()).add("--");
                        ((ArrayAdapter<String>) minuteListView.getAdapter()).notifyDataSetChanged();
                        minuteListView.setSelection(0);

                        isToday = true;
                        pickDate = new Date(dateRangeStart.getTime());
                        pickDate.setHours(startHour);
                        pickDate.setMinutes(0);

                    } else {
                        // Dependent columns are rebuilt only when coming from index 0; moving
                        // between two real days keeps their current contents and indexes.
                        if (dateIndex == 0) {
                            dateListView.setSelection(newIndex);

                            ((ArrayAdapter<String>) halfDayListView.getAdapter()).clear();
                            ((ArrayAdapter<String>) halfDayListView.getAdapter()).addAll(padList(halfDayLabels));
                            halfDayIndex = pickDate.getHours() <= 12 ? 0 : 1;
                            halfDayListView.setSelection(halfDayIndex);
                            ((ArrayAdapter<String>) halfDayListView.getAdapter()).notifyDataSetChanged();

                            ((ArrayAdapter<String>) hourListView.getAdapter()).clear();
                            ((ArrayAdapter<String>) hourListView.getAdapter()).addAll(padList(pickDate.getHours() <= 12 ? amHours : pmHours));
                            // Morning uses hour minus startHour, so startHour 9 and 11:00 give 2.
                            // Afternoon uses hour minus 13, so 15:00 gives 2, which matches the
                            // pmHours entry "3" when that list starts at 1.
                            hourIndex = pickDate.getHours() <= 12 ? pickDate.getHours() - startHour : pickDate.getHours() - 13;
                            hourListView.setSelection(hourIndex);
                            ((ArrayAdapter<String>) hourListView.getAdapter()).notifyDataSetChanged();

                            ((ArrayAdapter<String>) minuteListView.getAdapter()).clear();
                            ((ArrayAdapter<String>) minuteListView.getAdapter()).addAll(padList(minuteLabels));
                            // Any nonzero minute selects the :30 row.
                            minuteIndex = pickDate.getMinutes() == 0 ? 0 : 1;
                            minuteListView.setSelection(minuteIndex);
                            ((ArrayAdapter<String>) minuteListView.getAdapter()).notifyDataSetChanged();

                            isToday = false;
                        }
                    }
                    dateIndex = newIndex;
                }
                break;
            case HALFDAY:
                if (forceSelect || halfDayIndex != newIndex) {
                    // Only the hour list is reloaded and scrolled to the top, and hourIndex
                    // follows it to the first entry.
                    if (newIndex == 0) {
                        ((ArrayAdapter<String>) hourListView.getAdapter()).clear();
                        ((ArrayAdapter<String>) hourListView.getAdapter()).addAll(padList(amHours));
                        ((ArrayAdapter<String>) hourListView.getAdapter()).notifyDataSetChanged();
                        hourListView.setSelection(0);
                    } else {
                        ((ArrayAdapter<String>) hourListView.getAdapter()).clear();
                        ((ArrayAdapter<String>) hourListView.getAdapter()).addAll(padList(pmHours));
                        ((ArrayAdapter<String>) hourListView.getAdapter()).notifyDataSetChanged();
                        hourListView.setSelection(0);
                    }
                    hourIndex = 0;
                    halfDayIndex = newIndex;
                }
                break;
            case HOUR:
                hourIndex = newIndex;
                break;
            case MINUTE:
                minuteIndex = newIndex;
                break;
        }
    }

    public boolean isToday(){
        return isToday;
    }

    /**
     * Reverses the index mapping. dateIndex 3 gives dateRangeStart plus 2 days, and index 0 gives
     * the day before dateRangeStart. The hour is startHour plus the index in the morning (9 + 2 =
     * 11) and the index plus 13 in the afternoon (2 + 13 = 15). Minutes are 0 or 30 and seconds
     * are 0, while milliseconds carry over from dateRangeStart.
     */
    public Date getPickedDate() {
        Date newDate = new Date(dateRangeStart.getTime() + (dateIndex - 1) * 24L * 60L * 60L * 1000L);
        newDate.setHours(halfDayIndex >= 1 ? hourIndex + 13 : startHour + hourIndex);
        newDate.setMinutes(minuteIndex == 0 ? 0 : 30);
        newDate.setSeconds(0);
        return newDate;
    }

    /**
     * Whole days since the epoch, counted in the default time zone.
     */
    private long toDays(Date date) {
        // Adding the zone offset before dividing moves each day boundary to local midnight; the
        // int product 86,400,000 fits in int.
        return (date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) / (24 * 60 * 60 * 1000);
    }
}
