/*
 * A dialog without a title that shows the application name followed by the build's version name,
 * and closes when its button is pressed.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorlalor.indocapital.BuildConfig;
import com.lorlalor.indocapital.R;

/**
 * Shows the application's name and version with a short info text. The button closes it.
 */
public class DialogInfo extends BaseDialog {

    private TextView txtVersion;
    private Button btnClose;

    public DialogInfo(Context context) {
        super(context);
        // Kept because onCreate reads the name string through it.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because a window feature cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);

        txtVersion = (TextView) findViewById(R.id.txt_version);
        // With a version name of 1.2, the text reads as the app name, a space, then 1.2.
        txtVersion.setText(context.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
        btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
