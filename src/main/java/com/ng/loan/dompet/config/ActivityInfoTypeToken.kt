package com.ng.loan.dompet.config

import com.google.gson.reflect.TypeToken
import com.ng.loan.dompet.model.ActivityBean

/**
 * 关于类型的TypeToken
 */
class ActivityInfoTypeToken : TypeToken<Array<ActivityBean>>()
