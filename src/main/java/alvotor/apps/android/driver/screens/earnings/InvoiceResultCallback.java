/*
 * Adapts an invoice request's Boolean result to a Kotlin one-argument function. It forwards the
 * result, with the stored hud, to the activity's handleInvoiceResult and returns null as the Unit
 * value.
 */
package alvotor.apps.android.driver.screens.earnings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import alvotor.apps.android.driver.utils.kprogresshud.ProgressHud;

public final class InvoiceResultCallback implements Function1<Boolean, Unit> {
	public final EarningsActivity activity;
	public final ProgressHud progressHud;

	public InvoiceResultCallback(EarningsActivity activity, ProgressHud progressHud) {
		this.activity = activity;
		this.progressHud = progressHud;
	}

	@Override
	public final Unit invoke(Boolean success) {
		this.activity.handleInvoiceResult(progressHud, success);
		return null;
	}
}
