// Stand-in for Ping++'s payment screen (billing), written from this app's calls: it reaches no
// payment channel and finishes at once in onCreate with RESULT_OK, "pay_result" = "fail" and a
// non-null "error_msg". Only a test may set testResult (e.g. "success") to get another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	/** For tests only; no app code sets it. null means unpaid. */
	public static String testResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = testResult != null ? testResult : "fail";
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		// Ping++ also returns an extra_msg extra, which is never set here.
		data.putExtra("error_msg", "success".equals(result) ? "" : "支付渠道不可用");
		setResult(RESULT_OK, data);
		finish();
	}
}
