/*
 * A Gson TypeToken subclass that keeps the List<UrgentContactReqsBean> generic type for
 * deserialization.
 */
package com.bridenia.echoloan.repository

import com.google.gson.reflect.TypeToken
import com.ng.loan.dompet.model.UrgentContactReqsBean

class LoanMainRepositoryWrapperOrderBeanInfos : TypeToken<List<UrgentContactReqsBean>>()
