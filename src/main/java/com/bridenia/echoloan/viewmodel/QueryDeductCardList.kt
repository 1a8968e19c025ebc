/*
 * Fetches the deduct card list through mainRepository's queryDeductCard extension with false as
 * its flag and returns the result as is.
 */
package com.bridenia.echoloan.viewmodel

import com.bridenia.echoloan.repository.queryDeductCard
import com.ng.loan.dompet.model.BankCardBean

/** 拉取 deduct 卡列表。 */
internal suspend fun MainViewModel.queryDeductCardList(): List<BankCardBean>? {
    return mainRepository.queryDeductCard(false)
}
