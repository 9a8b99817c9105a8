/*
 * Robolectric tests that pass order JSON to AppActivity.Purchaseimpl and wait for the toast that
 * ALIPAY's payment thread posts. The static PayTask.resultStatus decides the outcome. The @After
 * method puts the unpaid value back so that a paid test cannot leak into the next one.
 */
package com.brinovan.doudizhu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ALIPAYTest {

	/**
	 * Paytype "0001" leads to an Alipay payment; the last test shows that "0002" starts none.
	 */
	private static final String ORDER = "{\"paytype\":\"0001\",\"orderinfo\":\"app_id=1&biz_content=%7B%7D&sign=x\"}";

	@Before
	public void startApp() {
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void unpaid() {
		PayTask.resultStatus = "6001";
	}

	/** Runs the main looper until the payment thread's toast shows, or two seconds pass. */
	private static String toast() throws InterruptedException {
		for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			// idle runs the runnables posted to the main looper, which includes the toast that
			// ALIPAY posts through runOnUiThread.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void unpaidOrderTellsPlayerNotPaid() throws Exception {
		// Purchaseimpl returns 100 whether or not payment was started, so the toast text is the
		// only sign of the outcome.
		assertEquals(100, AppActivity.Purchaseimpl(ORDER));
		assertEquals("支付失败", toast());
	}

	@Test
	public void paidOrderTellsPlayerPaid() throws Exception {
		PayTask.resultStatus = "9000";
		assertEquals(100, AppActivity.Purchaseimpl(ORDER));
		assertEquals("支付成功", toast());
	}

	@Test
	public void otherPayTypeStartsNoPayment() throws Exception {
		assertEquals(100, AppActivity.Purchaseimpl("{\"paytype\":\"0002\",\"orderinfo\":\"x\"}"));
		// A null toast after the full two-second wait means no payment thread ever reported back.
		assertNull(toast());
	}
}
