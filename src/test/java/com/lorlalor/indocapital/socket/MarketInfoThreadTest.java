/*
 * Calls the server replacement's start once for the class, then logs in twice through one
 * MarketInfoThread, first with a wrong password and then the right one. Screen queues each packet
 * the thread passes to receivedPacket, and next() reads that queue in arrival order.
 */
package com.lorlalor.indocapital.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The socket core against the server replacement, at the address the setting gives. */
@RunWith(RobolectricTestRunner.class)
public class MarketInfoThreadTest {

	static class Screen implements MarketInfoScreen {
		final BlockingQueue<String> packets = new LinkedBlockingQueue<String>();
		public void receivedPacket(String data) { packets.add(data); }
		public void forceLogout() {}
		public void gotDisconnected() {}
		public void setConnected(boolean b) {}
		public void doShowTimer(String s) {}

		/**
		 * Drops packets of other kinds while scanning. Null means 10 s passed with no packet at
		 * all.
		 */
		String next(String prefix) throws InterruptedException {
			String p;
			while ((p = packets.poll(10, TimeUnit.SECONDS)) != null) {
				if (p.startsWith(prefix)) return p;
			}
			return null;
		}
	}

	@BeforeClass
	public static void startServer() {
		server.MarketServer.start(9000, "stubs/data");
	}

	@Test
	public void wrongPasswordFailsAndTheSameConnectionThenLogsIn() throws Exception {
		assertEquals(System.getProperty("indocapital.host"), Information.getInformation().host);
		MarketInfoThread thread = MarketInfoThread.getMarketInfoThread();
		// Polls up to 100 times at 50 ms, about 5 s, for the connection before asserting it.
		for (int i = 0; i < 100 && !thread.isConnected(); i++) Thread.sleep(50);
		assertTrue(thread.isConnected());

		Screen screen = new Screen();
		thread.registerLoginData(screen, "trader2", "wrong");
		String reply = screen.next("<login ");
		assertNotNull(reply);
		// A status other than "0" marks the rejected login.
		assertNotEquals("0", PacketUtil.getValue(reply, " _status="));

		thread.registerLoginData(screen, "trader2", "secret99");
		reply = screen.next("<login ");
		assertEquals("0", PacketUtil.getValue(reply, " _status="));
		assertTrue(thread.isConnected());
	}
}
