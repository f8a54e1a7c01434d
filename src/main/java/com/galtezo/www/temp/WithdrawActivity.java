// TEMP (#11): stand-in so ui.partner.StatementIncomeActivity compiles before #6 brings in ui/WithdrawActivity.java (drop when merging #6)
package com.galtezo.www.ui;

public class WithdrawActivity extends android.app.Activity {}
