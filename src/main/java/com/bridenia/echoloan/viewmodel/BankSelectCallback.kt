/*
 * Routes two callbacks into one shared view model. A Play services task result is handed to
 * onAppInstanceIdComplete. A pick from the bank selection dialog is stored on a
 * BindBankCardViewModel, which then closes its dialog and logs an analytics event.
 */
package com.bridenia.echoloan.viewmodel

import app.analytics.AnalyticsTracker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ng.loan.dompet.commonui.widget.selectlist.ISelectModel
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.model.BankBean
import kotlinx.coroutines.flow.update

class BankSelectCallback(private val viewModel: BaseCommonViewModel) :
    OnCompleteListener<Any?>, SelectListDialog.OnClickListener {

    override fun onComplete(task: Task<Any?>) {
        // The cast is unchecked, so this line does not verify that the task's result is a String.
        @Suppress("UNCHECKED_CAST")
        viewModel.onAppInstanceIdComplete(task as Task<String>)

    }

    override fun onItemSelected(model: ISelectModel?) {
        // The view model must be a BindBankCardViewModel and the picked model must be a BankBean,
        // or these casts throw ClassCastException.
        val bindViewModel = viewModel as BindBankCardViewModel
        // A null selection does nothing: the dialog stays open and no event is sent.
        if (model != null) {
            val bankBean = model as BankBean
            bindViewModel.loanId = bankBean.id
            // A null prompt is stored as an empty product id.
            bindViewModel.productId = bankBean.prompt ?: ""
            bindViewModel.uiStateFlow.update { it.copy(tempBankName = bankBean.bankName) }
            bindViewModel.bankListDialog?.dismiss()
            val params = bindViewModel.trackParams
            // The end time is written into the trackParams map before that map is sent with the
            // event.
            params["endTime"] = System.currentTimeMillis().toString()
            AnalyticsTracker.trackEventWithParams(
                "bank_name_choose",
                params
            )
        }
    }
}
