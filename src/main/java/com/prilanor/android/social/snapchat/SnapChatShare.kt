package com.prilanor.android.social.snapchat

import androidx.annotation.Keep

import com.prilanor.android.social.common.share.AppSendShare

/** Shares to the Snapchat app. Loaded by name from ShareManager. */
@Keep
class SnapChatShare : AppSendShare("com.snapchat.android")
