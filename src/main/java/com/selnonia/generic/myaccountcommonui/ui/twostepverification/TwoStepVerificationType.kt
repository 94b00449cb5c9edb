package com.selnonia.generic.myaccountcommonui.ui.twostepverification

/** Where a one-time code goes: a phone number, an email address, or another way. */
enum class TwoStepVerificationType { PHONE, EMAIL, OTHER }
