package com.selnonia.generic.myaccountcommonui.activity.login

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The host of the Compose login (welcome, user, password, OTP). Only the class is here yet.
 */
@AndroidEntryPoint(BaseUIActivity::class)
class LoginPopupActivityNew : Hilt_LoginPopupActivityNew()
