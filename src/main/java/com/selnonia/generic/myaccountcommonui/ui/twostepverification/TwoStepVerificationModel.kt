package com.selnonia.generic.myaccountcommonui.ui.twostepverification

/** One way to receive a one-time code: the phone number or email address shown, and its kind. */
data class TwoStepVerificationModel(val optionTitle: String, val verificationType: TwoStepVerificationType)
