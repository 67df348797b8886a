/*
 * Shows a DatePicker in an AlertDialog, starting from initDate parsed with the yyyy年M月d日 pattern.
 * On 确定 it writes the picked date back into the given TextView in that pattern and passes only the
 * month number, as a string, to the optional listner; 取消 changes nothing.
 */
package com.nordaro.hljapp.common.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：初始日期形如 "2018年3月5日"，确定后写回 TextView 并把所选月份交给监听
 */
public class DatePickDialog {

    public interface DateSelectListner {
        void dateSet(String result);
    }

    private static final String FORMAT = "yyyy年M月d日";

    private Activity activity;
    private String initDate;
    private DateSelectListner listner;

    public DatePickDialog(Activity activity, String initDate, DateSelectListner listner) {
        this.activity = activity;
        this.initDate = initDate;
        this.listner = listner;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current date and time.
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(initDate));
        } catch (ParseException e) {
            // 无法解析时从今天开始
        }
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar.MONTH and DatePicker both count months from 0, so no conversion is needed here.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        // The title shows initDate as given and does not change as the picker moves.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(initDate)
                .setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getMonth is 0-based: March returns 2, which becomes 3, and the listener
                        // receives "3".
                        int month = datePicker.getMonth() + 1;
                        inputDate.setText(datePicker.getYear() + "年" + month + "月" + datePicker.getDayOfMonth() + "日");
                        if (listner != null) {
                            listner.dateSet(String.valueOf(month));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }
}
