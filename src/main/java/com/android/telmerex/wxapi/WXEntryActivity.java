/*
 * Activity that adds nothing of its own to BaseActivity.
 */
package com.android.telmerex.wxapi;

import com.android.telmerex.BaseActivity;

public class WXEntryActivity extends BaseActivity
{
}
