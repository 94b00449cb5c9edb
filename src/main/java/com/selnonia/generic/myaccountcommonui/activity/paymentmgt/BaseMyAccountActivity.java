package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * Base of the payment screens: the app's common screen (toolbar, dialogs, logger) as it is.
 */
public abstract class BaseMyAccountActivity extends BaseUIActivity {
}
