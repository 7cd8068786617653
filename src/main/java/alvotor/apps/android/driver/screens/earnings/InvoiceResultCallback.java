package alvotor.apps.android.driver.screens.earnings;

import kotlin.c0.c.l_2;

import alvotor.apps.android.driver.utils.kprogresshud.ProgressHud;

public final class InvoiceResultCallback implements l_2 {
	public final EarningsActivity activity;
	public final ProgressHud progressHud;

	public InvoiceResultCallback(EarningsActivity activity, ProgressHud progressHud) {
		this.activity = activity;
		this.progressHud = progressHud;
	}

	@Override
	public final Object o(Object p1) {
		this.activity.handleInvoiceResult(progressHud, (Boolean) p1);
		return null;
	}
}
