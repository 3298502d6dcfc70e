package com.brabelio.dsx.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brabelio.dsx.R;

// Image menu: tx1 "save picture" reports doConfirm, tx2 (GONE until a QR code is found) doConfirm2.
public class WebDialog extends Dialog {
    private ClickListenerInterface3 clickListenerInterface;

    public interface ClickListenerInterface3 {
        void doConfirm();

        void doConfirm2();
    }

    public WebDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web);
        // DownloadImageTask sets the listener only when its download is done, so it is looked up
        // at tap time.
        findViewById(R.id.tx1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null)
                    clickListenerInterface.doConfirm();
            }
        });
        findViewById(R.id.tx2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null)
                    clickListenerInterface.doConfirm2();
            }
        });
    }

    public void setClicklistener3(ClickListenerInterface3 clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
