/*
 * Shows a pop-up with four image buttons for a time filter and forwards each tap to a single
 * callback. onCreate inflates the layout and wires the four images. A tap swaps the tapped image
 * to its "_true" drawable and the other three to their "_false" ones, then calls the callback
 * method numbered like the image. setClicklistener2 must be called before any tap can happen.
 */
package com.brabelio.dsx.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brabelio.dsx.R;

//发现页面按时间筛选弹出框
public class FindTimeDialog extends AlertDialog {
    private Context context;
    /**
     * These are null until onCreate runs on the dialog's first show.
     */
    private ImageView iv1_time,iv2_time,iv3_time,iv4_time;
    private ClickListenerInterface2 clickListenerInterface;

    public FindTimeDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_find_time, null);
        // The view is inflated with no parent, so layout parameters on its root are not applied.
        setContentView(view);

        // This must follow setContentView, or findViewById finds nothing and returns null.
        iv1_time = findViewById(R.id.iv1_time);
        iv2_time = findViewById(R.id.iv2_time);
        iv3_time = findViewById(R.id.iv3_time);
        iv4_time = findViewById(R.id.iv4_time);
        iv1_time.setOnClickListener(new clickListener());
        iv2_time.setOnClickListener(new clickListener());
        iv3_time.setOnClickListener(new clickListener());
        iv4_time.setOnClickListener(new clickListener());
    }

    /**
     * Every case repaints all four images, so exactly one shows as selected after any handled tap.
     * For example, tapping iv2_time sets find_time_today_true on it, sets the null, tomorrow and
     * past "_false" drawables on the others, and calls doConfirm2. The dialog stays open after the
     * tap.
     */
    private class clickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv1_time:
                    iv1_time.setBackgroundResource(R.drawable.find_time_null_true);
                    iv2_time.setBackgroundResource(R.drawable.find_time_today_false);
                    iv3_time.setBackgroundResource(R.drawable.find_time_tomorrow_false);
                    iv4_time.setBackgroundResource(R.drawable.find_time_past_false);
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.iv2_time:
                    iv2_time.setBackgroundResource(R.drawable.find_time_today_true);
                    iv1_time.setBackgroundResource(R.drawable.find_time_null_false);
                    iv3_time.setBackgroundResource(R.drawable.find_time_tomorrow_false);
                    iv4_time.setBackgroundResource(R.drawable.find_time_past_false);
                    clickListenerInterface.doConfirm2();
                    break;
                case R.id.iv3_time:
                    iv3_time.setBackgroundResource(R.drawable.find_time_tomorrow_true);
                    iv1_time.setBackgroundResource(R.drawable.find_time_null_false);
                    iv2_time.setBackgroundResource(R.drawable.find_time_today_false);
                    iv4_time.setBackgroundResource(R.drawable.find_time_past_false);
                    clickListenerInterface.doConfirm3();
                    break;
                case R.id.iv4_time:
                    iv4_time.setBackgroundResource(R.drawable.find_time_past_true);
                    iv1_time.setBackgroundResource(R.drawable.find_time_null_false);
                    iv2_time.setBackgroundResource(R.drawable.find_time_today_false);
                    iv3_time.setBackgroundResource(R.drawable.find_time_tomorrow_false);
                    clickListenerInterface.doConfirm4();
                    break;
            }
        }

    }

    /**
     * Replaces any earlier callback, and only the latest one receives taps. If this is never
     * called, the first tap throws NullPointerException.
     */
    public void setClicklistener2(ClickListenerInterface2 clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Method n corresponds to image iv n_time, so doConfirm maps to iv1_time and doConfirm4 maps
     * to iv4_time.
     */
    public interface ClickListenerInterface2 {
        public void doConfirm();
        public void doConfirm2();
        public void doConfirm3();
        public void doConfirm4();
    }
}
