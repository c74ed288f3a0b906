package com.zenrilor.beautysalon.ui.fragment;

import android.widget.DatePicker;

import com.zenrilor.beautysalon.net.request.UserModifyRequest;
import com.zenrilor.beautysalon.utils.DialogCallback;

import java.util.Date;

class DatePickerListener implements DialogCallback {
    final AccountInfoFragment fragment;
    final DatePicker datePicker;

    DatePickerListener(AccountInfoFragment fragment, DatePicker datePicker) {
        this.fragment = fragment;
        this.datePicker = datePicker;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        Date date = new Date();
        // DatePicker months are 0-based like Date's, so only the year needs the 1900 offset. The
        // day goes to 1 first, so today's 31st does not roll a shorter month into the next.
        date.setDate(1);
        date.setYear(datePicker.getYear() - 1900);
        date.setMonth(datePicker.getMonth());
        date.setDate(datePicker.getDayOfMonth());
        // The label is updated right away, before the request answers. Hours and minutes stay at
        // the current time of day.
        fragment.showProgressDialog();
        UserModifyRequest request = new UserModifyRequest();
        // The birthday is sent in seconds. For example, 1000000000000 ms becomes 1000000000.
        request.setBirthday(date.getTime() / 1000l);
        request.setCallback(fragment);
        request.execute();
        fragment.birthdayView.setText(fragment.formatBirthday(date));
    }

    @Override
    public void onItemSelected(CharSequence itemValue, int itemIndex) {

    }
}
