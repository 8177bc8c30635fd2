/*
 * Makes a TextView act as a time field: tapping it opens a 24-hour time picker, and the chosen
 * time is printed into the view with the given formatter.
 */
package app.ui.touch;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;

public class TimePickerController implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    public TextView timeView;
    public Context context;
    public DateTimeFormatter formatter;

    public TimePickerController(TextView timeView, Context context, DateTimeFormatter formatter) {
        this.timeView = timeView;
        this.context = context;
        this.formatter = formatter;
        // The controller registers itself, so constructing it is enough to wire the view.
        timeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog always opens at 00:00, not at the time currently shown.
        new TimePickerDialog(context, this, 0, 0, true).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        timeView.setText(formatter.print(new LocalTime(hourOfDay, minute)));
    }
}
