package com.prilanor.social_facebook

import androidx.annotation.Keep

import com.prilanor.android.social.common.share.AppSendShare

/** Shares to the Facebook app. Loaded by name from ShareManager. */
@Keep
class FaceBookShare : AppSendShare("com.facebook.katana")
