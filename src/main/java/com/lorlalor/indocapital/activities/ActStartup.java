package com.lorlalor.indocapital.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.base.BaseActivity;
import com.lorlalor.indocapital.constants.LocalConstant;
import com.lorlalor.indocapital.dialogs.DialogSetting;
import com.lorlalor.indocapital.socket.Constants;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

/**
 * Launcher. Connects, logs in, loads the reference data into Information and then opens ActMain.
 * The server is chosen (DialogSetting) before the first log in, because the connection reads the
 * host only once.
 */
public class ActStartup extends BaseActivity implements View.OnClickListener, MarketInfoScreen {

	private EditText fieldUsername;
	private EditText fieldPassword;
	private Button btnLogin;
	private Button btnRegister;
	private Button btnSetting;

	// Set on the UI thread once the server accepted the login; global packets are read only then.
	private volatile boolean loggedIn = false;
	private volatile long lastPacketTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);

		fieldUsername = (EditText) findViewById(R.id.field_username);
		fieldPassword = (EditText) findViewById(R.id.field_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnSetting = (Button) findViewById(R.id.btn_setting);

		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_login:
				hideKeyboard();
				doLogin();
				break;

			case R.id.btn_register:
				startActivity(new Intent(this, ActRegister.class));
				break;

			case R.id.btn_setting:
				new DialogSetting(this).show();
				break;
		}
	}

	private void doLogin() {
		final String username = fieldUsername.getText().toString().trim();
		final String password = fieldPassword.getText().toString();
		if (username.length() == 0) {
			fieldUsername.setError("Please enter your username");
			return;
		}
		if (password.length() == 0) {
			fieldPassword.setError("Please enter your password");
			return;
		}

		btnLogin.setEnabled(false);
		mProgressDialog = ProgressDialog.show(this, "", "Please Wait.", true, false);

		new Thread(new Runnable() {
			public void run() {
				// The connection is made on its own thread, and requests sent before it exists are
				// dropped, so the login waits for it.
				MarketInfoThread thread = MarketInfoThread.getMarketInfoThread();
				for (int i = 0; i < 50 && !thread.isConnected(); i++) {
					try {
						Thread.sleep(LocalConstant.SLEEP_TIME / 10);
					} catch (InterruptedException e) {}
				}

				if (thread.isConnected()) {
					Information.isPasswordExpired = false;
					thread.registerLoginData(ActStartup.this, username, password);
				} else {
					showLoginFailed("Cannot connect to server.");
				}
			}
		}).start();
	}

	private void showLoginFailed(final String message) {
		mHandler.post(new Runnable() {
			public void run() {
				closeProgressDialog();
				shortToast(message);
				fieldPassword.setError(message);
				btnLogin.setEnabled(true);
			}
		});
	}

	/**
	 * Runs on the socket reader thread. The login reply is handled on the UI thread; the reference
	 * data is stored here, in the order it arrives.
	 */
	public void receivedPacket(final String packet) {
		try {
			if (packet.startsWith("<login ")) {
				mHandler.post(new Runnable() {
					public void run() {
						processLoginPacket(packet);
					}
				});
			} else if (packet.startsWith("<passwordexpired ")) {
				Information.isPasswordExpired = true;
			} else if (loggedIn) {
				processGlobalPacket(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * _status 0 is success. Otherwise the server's _data text is shown and the user may try again
	 * on the same connection.
	 */
	private void processLoginPacket(String packet) {
		if ("0".equals(PacketUtil.getValue(packet, " _status="))) {
			loggedIn = true;
			lastPacketTime = System.currentTimeMillis();
			MarketInfoThread.getMarketInfoThread().registerGlobalData(this);
			waitForGlobalData();
		} else {
			showLoginFailed(PacketUtil.getValue(packet, " _data="));
		}
	}

	/**
	 * Each row is the _data attribute, its fields separated by '|'.
	 */
	private void processGlobalPacket(String packet) {
		String data = PacketUtil.getValue(packet, " _data=");
		if (data == null) return;
		String[] items = data.split("\\|");

		if (packet.startsWith("<stock ")) {
			Information.getInformation().addStock(items);
		} else if (packet.startsWith("<derivatifstock ")) {
			Information.getInformation().addDerivatifStock(items);
		} else if (packet.startsWith("<broker ")) {
			// The broker type is an optional fourth field; without it the broker is domestic.
			int brokerType = Constants.DOMESTIC_BROKER_TYPE;
			try {
				if (items.length > 3) brokerType = Integer.parseInt(items[3]);
			} catch (Exception e) {}
			Information.getInformation().addBroker(items, brokerType);
		} else if (packet.startsWith("<sector ")) {
			Information.getInformation().addSector(items);
		} else if (packet.startsWith("<indices ")) {
			Information.getInformation().addIndices(data);
		} else if (packet.startsWith("<account ")) {
			Information.getInformation().addAccount(items);
		} else if (packet.startsWith("<haircut ")) {
			try {
				Information.getInformation().setHaircut(items[0], Double.parseDouble(items[1]), Double.parseDouble(items[2]));
			} catch (Exception e) {}
		}
		lastPacketTime = System.currentTimeMillis();
	}

	/**
	 * No packet ends the reference data, so ActMain opens once no packet came for SLEEP_TIME.
	 */
	private void waitForGlobalData() {
		new Thread(new Runnable() {
			public void run() {
				long quiet;
				while ((quiet = System.currentTimeMillis() - lastPacketTime) < LocalConstant.SLEEP_TIME) {
					try {
						Thread.sleep(LocalConstant.SLEEP_TIME - quiet);
					} catch (InterruptedException e) {}
				}

				mHandler.post(new Runnable() {
					public void run() {
						closeProgressDialog();
						startActivity(new Intent(ActStartup.this, ActMain.class));
						finish();
					}
				});
			}
		}).start();
	}

	public void setConnected(boolean isConnected) {
		if (!isConnected) {
			mHandler.post(new Runnable() {
				public void run() {
					try {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActStartup.this);

						alertDialogBuilder.setMessage("Disconnected from Server!").setTitle("Disconnected from Server").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
								System.exit(0);
							}
						});

						alertDialogBuilder.create().show();
					} catch (Exception e) {}
				}
			});
		}
	}

	public void forceLogout() {

	}

	public void gotDisconnected() {

	}

	public void doShowTimer(String time) {

	}
}
