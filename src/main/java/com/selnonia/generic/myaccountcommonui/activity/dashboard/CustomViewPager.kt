package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The dashboard's tab pager (view_pager_tab_home). */
class CustomViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
