/*
 * Shows a pop-up of five image buttons for choosing a sort order and reports each tap to one
 * registered callback. onCreate inflates the layout, finds the five images and gives each a
 * listener. Every tap repaints all five backgrounds so that only the tapped image uses its "_true"
 * drawable. It then calls the callback method whose number matches that image. The owner must pass
 * a callback to setClicklistener3 before the user can tap, because onClick calls it without a null
 * check.
 */
package com.brabelio.dsx.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brabelio.dsx.R;

//发现页面排序专用类
public class FindSortDialog extends AlertDialog {
    /**
     * Kept only so onCreate can get a LayoutInflater from it.
     */
    private Context context;
    private ImageView iv1_sort,iv2_sort,iv3_sort,iv4_sort,iv5_sort;
    /**
     * Set by setClicklistener3 and is the single receiver of every tap in this dialog; it stays
     * null until that call.
     */
    private ClickListenerInterface3 clickListenerInterface;

    public FindSortDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so layout parameters declared on the layout's root view are
        // dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_find_sort, null);
        setContentView(view);

        // These lookups must come after setContentView, because the dialog searches its own
        // content, which is empty before that call. Dialog.onCreate runs on the first show(), so
        // all five fields are null until the dialog has been shown.
        iv1_sort = findViewById(R.id.iv1_sort);
        iv2_sort = findViewById(R.id.iv2_sort);
        iv3_sort = findViewById(R.id.iv3_sort);
        iv4_sort = findViewById(R.id.iv4_sort);
        iv5_sort = findViewById(R.id.iv5_sort);
        iv1_sort.setOnClickListener(new clickListener());
        iv2_sort.setOnClickListener(new clickListener());
        iv3_sort.setOnClickListener(new clickListener());
        iv4_sort.setOnClickListener(new clickListener());
        iv5_sort.setOnClickListener(new clickListener());
    }

    /**
     * Each case marks the tapped image selected, marks the other four unselected and then fires
     * one callback. For example, tapping iv3_sort gives it find_rank_discuss_true and the rest
     * their "_false" drawables, then calls doConfirm3. Any other id matches no case and does
     * nothing, and the dialog is not dismissed here.
     */
    private class clickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv1_sort:
                    iv1_sort.setBackgroundResource(R.drawable.find_rank_time_true);
                    iv2_sort.setBackgroundResource(R.drawable.find_rank_praise_false);
                    iv3_sort.setBackgroundResource(R.drawable.find_rank_discuss_false);
                    iv4_sort.setBackgroundResource(R.drawable.find_rank_schoolin_false);
                    iv5_sort.setBackgroundResource(R.drawable.find_rank_schoolout_false);
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.iv2_sort:
                    iv2_sort.setBackgroundResource(R.drawable.find_rank_praise_true);
                    iv1_sort.setBackgroundResource(R.drawable.find_rank_time_false);
                    iv3_sort.setBackgroundResource(R.drawable.find_rank_discuss_false);
                    iv4_sort.setBackgroundResource(R.drawable.find_rank_schoolin_false);
                    iv5_sort.setBackgroundResource(R.drawable.find_rank_schoolout_false);
                    clickListenerInterface.doConfirm2();
                    break;
                case R.id.iv3_sort:
                    iv3_sort.setBackgroundResource(R.drawable.find_rank_discuss_true);
                    iv1_sort.setBackgroundResource(R.drawable.find_rank_time_false);
                    iv2_sort.setBackgroundResource(R.drawable.find_rank_praise_false);
                    iv4_sort.setBackgroundResource(R.drawable.find_rank_schoolin_false);
                    iv5_sort.setBackgroundResource(R.drawable.find_rank_schoolout_false);
                    clickListenerInterface.doConfirm3();
                    break;
                case R.id.iv4_sort:
                    iv4_sort.setBackgroundResource(R.drawable.find_rank_schoolin_true);
                    iv1_sort.setBackgroundResource(R.drawable.find_rank_time_false);
                    iv2_sort.setBackgroundResource(R.drawable.find_rank_praise_false);
                    iv3_sort.setBackgroundResource(R.drawable.find_rank_discuss_false);
                    iv5_sort.setBackgroundResource(R.drawable.find_rank_schoolout_false);
                    clickListenerInterface.doConfirm4();
                    break;
                case R.id.iv5_sort:
                    iv5_sort.setBackgroundResource(R.drawable.find_rank_schoolout_true);
                    iv1_sort.setBackgroundResource(R.drawable.find_rank_time_false);
                    iv2_sort.setBackgroundResource(R.drawable.find_rank_praise_false);
                    iv3_sort.setBackgroundResource(R.drawable.find_rank_discuss_false);
                    iv4_sort.setBackgroundResource(R.drawable.find_rank_schoolin_false);
                    clickListenerInterface.doConfirm5();
                    break;
            }
        }

    }

    public void setClicklistener3(ClickListenerInterface3 clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * There is one method per image, numbered in order: iv1_sort calls doConfirm, iv2_sort calls
     * doConfirm2, and so on up to iv5_sort, which calls doConfirm5.
     */
    public interface ClickListenerInterface3 {
        public void doConfirm();
        public void doConfirm2();
        public void doConfirm3();
        public void doConfirm4();
        public void doConfirm5();
    }
}
