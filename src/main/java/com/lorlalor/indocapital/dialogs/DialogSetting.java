/*
 * Lets the user choose a server by name from a spinner and, on save, writes the host for that name
 * into the shared Information object before closing. Cancel closes without changing the host.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.socket.Information;

public class DialogSetting extends BaseDialog implements View.OnClickListener {

    private Spinner fieldServer;
    private Button btnCancel, btnSave;

    public DialogSetting(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setting);

        fieldServer = (Spinner) findViewById(R.id.field_server);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_save:
                doSave();
                break;
        }
    }
    /**
     * Upper-cases the chosen name, so "live" and "Live" both match "LIVE". MARKET, DEMO and
     * SIMULASI share one host, and any unlisted name gets the same host as LIVE. If the selection
     * is null or not a String, the exception is caught and printed, the host is unchanged and the
     * dialog stays open.
     */
    private void doSave() {
        try {
            String server = (String) fieldServer.getSelectedItem();
            if (server.toUpperCase().equals("LIVE")) {
                Information.getInformation().host = "203.0.113.10";
            } else if (server.toUpperCase().equals("MARKET")) {
                Information.getInformation().host = "203.0.113.11";
            } else if (server.toUpperCase().equals("DEMO")) {
                Information.getInformation().host = "203.0.113.11";
            } else if (server.toUpperCase().equals("SIMULASI")) {
                Information.getInformation().host = "203.0.113.11";
            } else if (server.toUpperCase().equals("BACKUP")) {
                Information.getInformation().host = "203.0.113.12";
            } else {
                Information.getInformation().host = "203.0.113.10";
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
