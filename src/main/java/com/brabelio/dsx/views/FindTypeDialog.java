/*
 * Shows a pop-up of seven image buttons for choosing an activity category and reports each tap to
 * one callback. onCreate inflates the layout, finds the seven images and attaches a listener to
 * each. On a tap the listener gives the tapped image its "_true" drawable and the other six their
 * "_false" drawables. It then calls the callback method with the image's number, so iv6_classify
 * leads to doConfirm6. A callback must be set with setClicklistener before the dialog can take
 * taps, because onClick uses it without checking for null. The selection lives only in the image
 * backgrounds and is not stored in any field.
 */
package com.brabelio.dsx.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brabelio.dsx.R;

//发现页面选择活动类型弹出框
public class FindTypeDialog extends AlertDialog {
    /**
     * Used only to obtain the LayoutInflater in onCreate.
     */
    private Context context;
    /**
     * Assigned in onCreate, which Dialog runs on the first show(), so all seven are null before
     * that.
     */
    private ImageView iv1_classify,iv2_classify,iv3_classify,iv4_classify,iv5_classify,iv6_classify,iv7_classify;
    /**
     * Set only through setClicklistener, and every handled tap calls exactly one of its seven
     * methods.
     */
    private ClickListenerInterface clickListenerInterface;

    public FindTypeDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent view, so layout parameters set on the root element are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_find_type, null);
        setContentView(view);

        // These lookups must follow setContentView, because the dialog's findViewById searches
        // content that is only present after that call.
        iv1_classify = findViewById(R.id.iv1_classify);
        iv2_classify = findViewById(R.id.iv2_classify);
        iv3_classify = findViewById(R.id.iv3_classify);
        iv4_classify = findViewById(R.id.iv4_classify);
        iv5_classify = findViewById(R.id.iv5_classify);
        iv6_classify = findViewById(R.id.iv6_classify);
        iv7_classify = findViewById(R.id.iv7_classify);
        // Each image gets its own listener instance, and all of them run the same onClick, which
        // tells the images apart by view id.
        iv1_classify.setOnClickListener(new clickListener());
        iv2_classify.setOnClickListener(new clickListener());
        iv3_classify.setOnClickListener(new clickListener());
        iv4_classify.setOnClickListener(new clickListener());
        iv5_classify.setOnClickListener(new clickListener());
        iv6_classify.setOnClickListener(new clickListener());
        iv7_classify.setOnClickListener(new clickListener());
    }

    /**
     * Each case paints the tapped image first and then the other six in index order. Every call
     * replaces the whole background, so this order does not change the result. Views with ids not
     * listed leave everything unchanged and fire no callback.
     */
    private class clickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv1_classify:
                    // For example, tapping iv1_classify leaves it as the only image on a "_true"
                    // drawable (find_classiy_all_true), and then doConfirm is called.
                    iv1_classify.setBackgroundResource(R.drawable.find_classiy_all_true);
                    iv2_classify.setBackgroundResource(R.drawable.find_classiy_jiangzuo_false);
                    iv3_classify.setBackgroundResource(R.drawable.find_classiy_zhanlan_false);
                    iv4_classify.setBackgroundResource(R.drawable.find_classiy_yanyi_false);
                    iv5_classify.setBackgroundResource(R.drawable.find_classiy_yule_false);
                    iv6_classify.setBackgroundResource(R.drawable.find_classiy_saishi_false);
                    iv7_classify.setBackgroundResource(R.drawable.find_classiy_qita_false);
                    // The callback runs after the repaint, so the new selection is already set
                    // when it runs; the dialog itself is not dismissed here.
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.iv2_classify:
                    iv2_classify.setBackgroundResource(R.drawable.find_classiy_jiangzuo_true);
                    iv1_classify.setBackgroundResource(R.drawable.find_classiy_all_false);
                    iv3_classify.setBackgroundResource(R.drawable.find_classiy_zhanlan_false);
                    iv4_classify.setBackgroundResource(R.drawable.find_classiy_yanyi_false);
                    iv5_classify.setBackgroundResource(R.drawable.find_classiy_yule_false);
                    iv6_classify.setBackgroundResource(R.drawable.find_classiy_saishi_false);
                    iv7_classify.setBackgroundResource(R.drawable.find_classiy_qita_false);
                    clickListenerInterface.doConfirm2();
                    break;
                case R.id.iv3_classify:
                    iv3_classify.setBackgroundResource(R.drawable.find_classiy_zhanlan_true);
                    iv1_classify.setBackgroundResource(R.drawable.find_classiy_all_false);
                    iv2_classify.setBackgroundResource(R.drawable.find_classiy_jiangzuo_false);
                    iv4_classify.setBackgroundResource(R.drawable.find_classiy_yanyi_false);
                    iv5_classify.setBackgroundResource(R.drawable.find_classiy_yule_false);
                    iv6_classify.setBackgroundResource(R.drawable.find_classiy_saishi_false);
                    iv7_classify.setBackgroundResource(R.drawable.find_classiy_qita_false);
                    clickListenerInterface.doConfirm3();
                    break;
                case R.id.iv4_classify:
                    iv4_classify.setBackgroundResource(R.drawable.find_classiy_yanyi_true);
                    iv1_classify.setBackgroundResource(R.drawable.find_classiy_all_false);
                    iv2_classify.setBackgroundResource(R.drawable.find_classiy_jiangzuo_false);
                    iv3_classify.setBackgroundResource(R.drawable.find_classiy_zhanlan_false);
                    iv5_classify.setBackgroundResource(R.drawable.find_classiy_yule_false);
                    iv6_classify.setBackgroundResource(R.drawable.find_classiy_saishi_false);
                    iv7_classify.setBackgroundResource(R.drawable.find_classiy_qita_false);
                    clickListenerInterface.doConfirm4();
                    break;
                case R.id.iv5_classify:
                    iv5_classify.setBackgroundResource(R.drawable.find_classiy_yule_true);
                    iv1_classify.setBackgroundResource(R.drawable.find_classiy_all_false);
                    iv2_classify.setBackgroundResource(R.drawable.find_classiy_jiangzuo_false);
                    iv3_classify.setBackgroundResource(R.drawable.find_classiy_zhanlan_false);
                    iv4_classify.setBackgroundResource(R.drawable.find_classiy_yanyi_false);
                    iv6_classify.setBackgroundResource(R.drawable.find_classiy_saishi_false);
                    iv7_classify.setBackgroundResource(R.drawable.find_classiy_qita_false);
                    // The fifth image calls the fifth method. The callback number always equals
                    // the image number, and the first image maps to doConfirm with no number.
                    clickListenerInterface.doConfirm5();
                    break;
                case R.id.iv6_classify:
                    iv6_classify.setBackgroundResource(R.drawable.find_classiy_saishi_true);
                    iv1_classify.setBackgroundResource(R.drawable.find_classiy_all_false);
                    iv2_classify.setBackgroundResource(R.drawable.find_classiy_jiangzuo_false);
                    iv3_classify.setBackgroundResource(R.drawable.find_classiy_zhanlan_false);
                    iv4_classify.setBackgroundResource(R.drawable.find_classiy_yanyi_false);
                    iv5_classify.setBackgroundResource(R.drawable.find_classiy_yule_false);
                    iv7_classify.setBackgroundResource(R.drawable.find_classiy_qita_false);
                    // Tapping iv6_classify leaves only find_classiy_saishi_true on a "_true"
                    // drawable before doConfirm6 runs.
                    clickListenerInterface.doConfirm6();
                    break;
                case R.id.iv7_classify:
                    iv7_classify.setBackgroundResource(R.drawable.find_classiy_qita_true);
                    iv1_classify.setBackgroundResource(R.drawable.find_classiy_all_false);
                    iv2_classify.setBackgroundResource(R.drawable.find_classiy_jiangzuo_false);
                    iv3_classify.setBackgroundResource(R.drawable.find_classiy_zhanlan_false);
                    iv4_classify.setBackgroundResource(R.drawable.find_classiy_yanyi_false);
                    iv5_classify.setBackgroundResource(R.drawable.find_classiy_yule_false);
                    iv6_classify.setBackgroundResource(R.drawable.find_classiy_saishi_false);
                    // This is the last of the seven cases. Adding an image means adding a view
                    // field, a lookup, a listener, a line in every case and a new interface
                    // method.
                    clickListenerInterface.doConfirm7();
                    break;
            }
        }

    }

    /**
     * A later call replaces the earlier callback, so only the most recent receiver gets taps.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Implementers must supply all seven methods. doConfirm through doConfirm7 match iv1_classify
     * through iv7_classify in that order.
     */
    public interface ClickListenerInterface {
        public void doConfirm();
        public void doConfirm2();
        public void doConfirm3();
        public void doConfirm4();
        public void doConfirm5();
        public void doConfirm6();
        public void doConfirm7();
    }

}
