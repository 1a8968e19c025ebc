/*
 * Abstract base that gives basic-info view models a BasicInfoRepository, created the first time
 * basicInfoRepo is read.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import com.bridenia.echoloan.repository.BasicInfoRepository

/**
 * 基本信息的基类
 */
abstract class BaseBasicInfoViewModel (application: Application) : BaseCommonViewModel(application) {

    val basicInfoRepo: BasicInfoRepository by lazy { BasicInfoRepository(application) }

}
