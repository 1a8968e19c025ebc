/*
 * Opens the loan agreement in a web view. After tracking the tap, it picks a contract template and
 * signing key: from the super product and login data when a rate coupon is selected, otherwise
 * from the app config and the account. It fills a sorted map with app, user, product and date
 * fields and navigates to a signed getProtocol URL. It returns silently when the config, the
 * configured template or the chosen template is missing.
 */
package com.bridenia.echoloan.ui.withdraw

import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.utils.StringUtils
import com.ng.loan.dompet.utils.loadLoginInfo
import com.ng.loan.dompet.utils.loadSuperProductData
import ng.service.lib.device.DeviceInfoUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap

/** 借贷协议点击 */
class LoanAgreementHandler(
  private val viewModel: WithdrawLoanViewModel
) : Function0<Unit> {

  override fun invoke() {
    val vm = viewModel
    TrackEventHelper.trackButtonUploadNow(
      params = null,
      eventName = "Order_confirmation",
      detail = "Loan_agreement",
    )

    LoanEventer.trackOrder("Loan_agreement_click", null)

    // The configured template must be present even when the rate-coupon branch later replaces it.
    if (AppConfigManager.getAppConfig() == null) return
    if (!StringUtils.hasContent(AppConfigManager.getAppConfig()?.APP_CONTRACT_TEMPLATE)) return
    var contractTempName = AppConfigManager.getAppConfig()?.APP_CONTRACT_TEMPLATE ?: ""
    // A TreeMap keeps the keys in sorted order as they are handed to buildSignedUrl.
    val reqMap = TreeMap<String, Any>()
    var signatureKey = AccountManager.getInstance().getStaticKey()
    if (vm.rateCouponSelected) {
      val superProductData = loadSuperProductData()
      val loginInfo = loadLoginInfo()
      contractTempName = superProductData.contractTemplateCode ?: ""
      reqMap["appName"] = superProductData.appName ?: ""
      reqMap["userNo"] = loginInfo.userNo ?: ""
      reqMap["version"] = superProductData.version ?: ""
      signatureKey = loginInfo.staticKey ?: ""
    } else {
      reqMap["appName"] =
        DeviceInfoUtil(vm.context).getAppName() ?: ""
      reqMap["userNo"] =
        (AccountManager.getInstance().loginBean ?: LoginBean()).getUserNo() ?: ""
      reqMap["version"] = Constants.versionName ?: ""
    }
    // Catches a rate-coupon product with no contractTemplateCode, since the config check above ran
    // on the other template.
    if (contractTempName.isEmpty()) return
    val currentTimeMillis = System.currentTimeMillis()
    val date = Date(currentTimeMillis)
    val formatter: DateFormat =
      SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    // The loan date is the calendar day in GMT+1, so a time late in the GMT day can already format
    // as the next date.
    formatter.timeZone = TimeZone.getTimeZone("GMT+1:00")//修改时区
    val loanDate = formatter.format(date)
    reqMap["loanDate"] = loanDate
    val productDetailBean = vm.productDetailBean
    val productsModel = productDetailBean.productsModel
    if (productsModel != null) {
      reqMap["pid"] = productsModel.pid ?: ""
    }
    reqMap["loanAmount"] = productDetailBean.loanAmount ?: ""
    reqMap["agreementName"] = contractTempName
    reqMap["did"] = productDetailBean.did ?: ""
    reqMap["mid"] = AccountManager.getInstance()?.getMid() ?: ""

    val contractUrlString = StringUtils.buildSignedUrl(Constants.baseUrl + "getProtocol", reqMap, signatureKey)
    val agreementTitle = vm.context.getString(R.string.public_contract_template)
    INav.navigateTo(WebViewDestination(
      agreementTitle,
      "",
      contractUrlString!!
    ))
  }

}
