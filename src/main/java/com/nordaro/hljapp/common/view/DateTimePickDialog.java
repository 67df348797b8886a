/*
 * Shows a dialog with a date picker stacked over a 24-hour time picker, both set from
 * initDateTime, and on the positive button writes the chosen moment into the given TextView in
 * FORMAT. The Calendar and SimpleDateFormat made in each call are shared by the setup code and the
 * click listener, so each dialog keeps its own state.
 */
package com.nordaro.hljapp.common.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：初始值形如 "2018-03-05 09:30"（BaseActivity.GetDateTime()），确定后按同样格式写回 TextView
 */
public class DateTimePickDialog {

    /**
     * One pattern both parses the initial text and formats the result, so a written value can be
     * passed back as a later initDateTime.
     */
    public static final String FORMAT = "yyyy-MM-dd HH:mm";

    private Activity activity;
    private String initDateTime;

    public DateTimePickDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        final SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        try {
            // A string that doesn't match the pattern throws ParseException and leaves the
            // Calendar at the current time, so the pickers open on now.
            calendar.setTime(sdf.parse(initDateTime));
        } catch (ParseException e) {
            // 无法解析时从当前时间开始
        }
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar.MONTH and DatePicker months are both zero-based, so "2018-03-05 09:30" gives
        // month 2 with no offset needed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The title shows initDateTime exactly as passed, even when it could not be parsed.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Seconds and milliseconds keep their earlier values, but FORMAT drops
                        // them. Example: 2018-04-01 with 14:05 is written as "2018-04-01 14:05".
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        inputDate.setText(sdf.format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The dialog is already showing when it is returned.
        dialog.show();
        return dialog;
    }
}
