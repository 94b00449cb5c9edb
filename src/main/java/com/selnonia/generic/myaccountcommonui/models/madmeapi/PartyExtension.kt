package com.selnonia.generic.myaccountcommonui.models.madmeapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Generic name/value pair carrying an arbitrary extra field.
 */
@Parcelize
data class PartyExtension(
  val name: String,
  val value: String
) : Parcelable
