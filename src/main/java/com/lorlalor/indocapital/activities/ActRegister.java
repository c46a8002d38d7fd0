/*
 * Shows a sign-up form and sends it to a registration servlet as a form-encoded POST. Tapping
 * submit hides the keyboard and starts a background thread. That thread checks field lengths,
 * posts the values, shows the server's first reply line as a toast, and clears the form. All
 * dialog, toast and form-reset work is handed to the main-thread Handler through showMessage, the
 * progress-dialog methods and clearForm. Among the MarketInfoScreen callbacks, only a lost
 * connection has an effect: a dialog whose OK button ends the process.
 */
package com.lorlalor.indocapital.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.dialogs.DialogInfo;
import com.lorlalor.indocapital.dialogs.DialogSetting;
import com.lorlalor.indocapital.socket.MarketInfoScreen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ActRegister extends Activity implements View.OnClickListener, MarketInfoScreen {
	@BindView(R.id.field_fullname)EditText fieldFullname;
	@BindView(R.id.field_tanggallahir)EditText fieldTanggalLahir;
	@BindView(R.id.field_handphone)EditText fieldHandphone;
	@BindView(R.id.field_mothername)EditText fieldMotherName;
	@BindView(R.id.field_idtype)Spinner fieldIdtype;
	@BindView(R.id.field_idnumber)EditText fieldIdnumber;
	@BindView(R.id.field_referralcode)EditText fieldReferralCode;
	@BindView(R.id.field_username)EditText fieldUsername;
	@BindView(R.id.field_email)EditText fieldEmail;
	@BindView(R.id.btn_submit)Button btnSubmit;

	private TranslateAnimation animation;
	private ProgressDialog mProgressDialog;
	private DialogInfo mDialogInfo;
	private DialogSetting mDialogSetting;

	/**
	 * Created while the activity is constructed on the main thread, so this Handler is tied to the
	 * main looper, and every Runnable posted to it runs there in posting order.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);

		btnSubmit.setOnClickListener(this);
	}

	public void setConnected(boolean isConnected) {
		// Only a false value has an effect; true does nothing.
		if (isConnected) {} else {
			try {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				// The dialog cannot be cancelled, so OK is the only way out, and it finishes the
				// activity and exits the process. Any exception while building or showing the
				// dialog is swallowed.
				alertDialogBuilder.setMessage("Disconnected from Server!").setTitle("Disconnected from Server").setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						finish();
						System.exit(0);
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} catch (Exception e) {}
		}
	}

	/**
	 * forceLogout, receivedPacket, gotDisconnected and doShowTimer are left empty, so this screen
	 * ignores those MarketInfoScreen events.
	 */
	public void forceLogout() {

	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_submit:
				hideKeyboard();
				doRegister();
				break;
		}
	}

	/**
	 * The network exchange runs on a new thread because Android refuses network I/O on the main
	 * thread.
	 */
	private void doRegister() {
		try {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						String fullname = fieldFullname.getText().toString();
						// Only length is checked. Full name, handphone, ID number and email need
						// at least 2 characters, and username needs at least 6; birth date,
						// mother's name, ID type and referral code may be empty. For example,
						// username "budi" has length 4, so the toast appears and no request is
						// sent.
						if (fullname.length() < 2) {
							showMessage("Please fill Full Name");
							// Returning here leaves run before the progress dialog is shown, so
							// nothing needs dismissing.
							return;
						}

						String tanggalLahir = fieldTanggalLahir.getText().toString();

						String handphone = fieldHandphone.getText().toString();
						if (handphone.length() < 2) {
							showMessage("Please fill Handphone");
							return;
						}

						String motherName = fieldMotherName.getText().toString();

						String idType = fieldIdtype.getSelectedItem().toString();

						String idNumber = fieldIdnumber.getText().toString();
						if (idNumber.length() < 2) {
							showMessage("Please fill ID Number");
							return;
						}

						String referralCode = fieldReferralCode.getText().toString();

						String username = fieldUsername.getText().toString();
						if (username.length() < 6) {
							showMessage("Please fill Username with at least 6 character.");
							return;
						}

						String email = fieldEmail.getText().toString();
						if (email.length() < 2) {
							showMessage("Please fill Email.");
							return;
						}

						showProgressDialog();

						// Form values are URL-encoded so that '&' or '=' in user input cannot alter the parameters
						String data = "&fullname=" + URLEncoder.encode(fullname, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&telepon=" + URLEncoder.encode(handphone, "UTF-8") + "&ibukandung=" + URLEncoder.encode(motherName, "UTF-8") + "&idnumber=" + URLEncoder.encode(idNumber, "UTF-8") + "&idtype=" + URLEncoder.encode(idType, "UTF-8") + "&tanggalalhir=" + URLEncoder.encode(tanggalLahir, "UTF-8") + "&referralcode=" + URLEncoder.encode(referralCode, "UTF-8");
						URL url = new URL("http://demo.example/register/servlets/RegisterMobileServlet");
						System.out.println("POST");
						URLConnection conn = url.openConnection();
						// Enabling output makes the connection send the written body as a POST.
						conn.setDoOutput(true);

						OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
						try {
							wr.write(data);
							wr.flush();
						} finally {
							wr.close();
						}
						System.out.println("Flush");

						BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						String line;
						try {
							// Only the first line of the response is kept; it becomes the toast
							// text.
							line = rd.readLine();
						} finally {
							rd.close();
						}
						System.out.println("Read [" + line + "]");

						// On success the dialog is dismissed here and again below; the second call
						// finds mProgressDialog null and does nothing.
						closeProgressDialog();

						showMessage(line);

						// clearForm does not reset the Spinner, so the chosen ID type stays
						// selected.
						clearForm();
					} catch (Exception e) {
						System.out.println("ERROR");
						e.printStackTrace();
						// Any failure, whether network, encoding or reading, lands here before
						// clearForm runs, so the entered values stay for a retry.
						showMessage("Registration failed. Please try again.");
					}

					// Runs after both success and failure, so a dialog shown before an exception
					// is still dismissed.
					closeProgressDialog();
				}
			});

			thread.start();
		} catch (Exception e) {}
	}

	public void clearForm() {
		mHandler.post(new Runnable() {
			public void run() {
				fieldFullname.setText("");
				fieldTanggalLahir.setText("");
				fieldHandphone.setText("");
				fieldMotherName.setText("");
				fieldIdnumber.setText("");
				fieldReferralCode.setText("");
				fieldUsername.setText("");
				fieldEmail.setText("");
			}
		});
	}

	public void receivedPacket(String packet) {

	}

	public void hideKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
		mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	public void gotDisconnected() {

	}

	public void doShowTimer(String time) {

	}

	public void closeProgressDialog() {
		// Runs on the UI thread, after any pending showProgressDialog
		mHandler.post(new Runnable() {
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	public void showProgressDialog() {
		// Dialogs must be created on the UI thread
		mHandler.post(new Runnable() {
			public void run() {
				// Indeterminate and not cancellable, so the user cannot dismiss it with Back; only
				// closeProgressDialog removes it.
				mProgressDialog = ProgressDialog.show(ActRegister.this, "", "Please Wait.", true, false);
			}
		});
	}

	public void showMessage(final String message) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
