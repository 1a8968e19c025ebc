/*
 * Holds one loan order and derives display text and status flags from its fields. The date helpers
 * format periodTime, or the due time of the first open repayment-plan entry, through DateTool.
 * getServiceFees sums the fee list as BigDecimal. Every status check compares the raw status
 * string against fixed codes, and several also look at userStatus, so both fields must be set
 * before those checks mean anything.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.ng.loan.dompet.enumerate.OrderUserStatus
import com.ng.loan.dompet.utils.DateTool
import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

@Keep
@StabilityInferred(parameters = 0)
data class OrderBean(

    var amountDue: String = "", // 应还款金额
    var applyAmount: String? = null,// 申请多少金额
    var contractAmount: String? = null,// 合同金额
    var totalUnpaidAmount: String? = null,// 需要未还的总额
    var applyPeriod: String? = null,// 期数放款申请期限
    var applyTime: Long = 0,
    var bizId: String = "", // 请求码
    var cardNo: String? = null,// 卡号
    var count: String? = null,//期数

    var lid: String = "",//订单号

    var penalty: String? = null, // 罚息

    var period: String? = null,//期限

    var periodTime: Long? = null, // 应还时间
    var releaseTime: Long? = null,// 放款时间
    var finishTime: Long? = null,// 结清时间

    var status: String = "", // 状态 NOTREPAID 未还款，PASSED审核通过，FINISH结清，CANCEL取消
    var userStatus: String? = null,
    var interest: String? = null, // 利息
    var capital: String? = null, // 本金
    var lendAmount: String? = null,
    var fees: ArrayList<Fees>? = null,

    var orderType: Int = 0,
    var overdueDays: String? = null,
    var applyPeriodNew: String? = null,

    var userConfirmStatus: String? = null,// 授权协议状态
    var cardType: String? = null,// 卡类型
    var orderTips: String? = null, // 消息提醒
    var couponAmount: String? = null, // 优惠卷抵扣金额
    var repayBean: RepayBean? = null, // 还款明细
    var isHasPaidBefore: Boolean = false,

    var repaymentList: List<RepaymentBean>? = null, // 还款计划列表

    var bindCouponList: List<CouponMapping>? = null, // 绑定优惠卷信息

    var clientId: String? = null,
    var appName: String? = null,
    var appIcon: String? = null, // 图标
    var isSuperProductFlag: Boolean = false,
    var hasOverdue: Boolean = false,

    var totalIndex: Int = 0,

    var showCouponView: Boolean = false, // 是否展示优惠卷标签
    var couponText: String = "", // 优惠卷文案
    var amountText: String = ""// 展示金额
) : Serializable {

    // Returns "" for a null or zero timestamp; the !! is only reached after the null check has
    // passed.
    fun getFormatPeriodTime(): String = if (periodTime == null || periodTime == 0L) "" else
        DateTool.getDate2String(periodTime!!)

    fun getLatestRepayDate(): String {
        // periodTime (or 0 when null) is the fallback, used when repaymentList is null or no entry
        // qualifies.
        var time = periodTime ?: 0
        repaymentList?.run {
            for (e in this) {
                // 取第一条状态为 0、2、4 的还款计划的应还时间
                if (e.state == 0 || e.state == 2 || e.state == 4) {
                    // The first entry with state 0, 2 or 4 decides the result. If it has a
                    // shouldTime, that value ends the loop through return@run. If its shouldTime
                    // is null, the whole function returns "" at once, without falling back to
                    // periodTime. For example, states [1, 2] where the second entry has a null
                    // shouldTime give "".
                    e.shouldTime?.let {
                        time = it
                        return@run
                    } ?: run {
                        time = 0L
                        return ""
                    }
                }
            }
        }
        // A non-positive time, such as the fallback 0, yields "".
        return if (time > 0) DateTool.getDate2String(time) else ""
    }

    // 计算所有费用之和
    fun getServiceFees(): BigDecimal {
        // This zero is the result when fees is null or empty.
        var feesTotal = BigDecimal(0)
        fees?.run {
            this.forEach {
                feesTotal = feesTotal.add(BigDecimal(it.amount))
            }
        }
        return feesTotal
    }

    // 审核中
    fun isStatUnderReview(): Boolean =
        (status == "EXECUTING") ||
                (status == "INIT") ||
                (status == "APPLY")

    // While status is EXECUTING, INIT or APPLY, the order counts as under review only if
    // userStatus is none of the four user-action codes. For example, INIT with the
    // PUSH_DEVICE_DATA code gives false here and true from loanPushDeviceInfo. Any other status is
    // under review only when it is TRANSACTION or PASSED.
    fun isUnderReview(): Boolean =  if (isStatUnderReview()) !(userStatus == OrderUserStatus.PUSH_DEVICE_DATA.code ||
            userStatus == OrderUserStatus.LOAN_LIVENES_MODE.code ||
            userStatus == OrderUserStatus.LOAN_CREDIT_EVALUATION.code ||
            userStatus == OrderUserStatus.LOAN_CONFIRM.code) else
        (status == "TRANSACTION" || // 放款中
                status == "PASSED") // 审核通过

    // Each of these four checks needs an in-review status plus one specific userStatus code.
    fun loanPushDeviceInfo(): Boolean = (isStatUnderReview() && userStatus == OrderUserStatus.PUSH_DEVICE_DATA.code)

    fun loanLivenessMode(): Boolean = (isStatUnderReview() && userStatus != null && userStatus == OrderUserStatus.LOAN_LIVENES_MODE.code)

    fun loanCreditEvaluation(): Boolean = (isStatUnderReview() && userStatus != null && userStatus == OrderUserStatus.LOAN_CREDIT_EVALUATION.code)

    fun loanConfirm(): Boolean = (isStatUnderReview() && userStatus != null && userStatus == OrderUserStatus.LOAN_CONFIRM.code)

    //订单状态已取消
    fun isReviewCanceled(): Boolean = status == "CANCEL" || status == "CANCELED"

    //订单状态已拒绝
    fun isReviewRefused(): Boolean = status == "REFUSE" || status == "REFUSED" || status == "FAIL"

    // Covers the in-review, loan-in, repayment and overdue states. Refused, cancelled and settled
    // orders give false.
    fun isOutstanding(): Boolean = isStatUnderReview() || isStateLoanIn() || isStateRepayment || isStateOverdue

    // Matches the same codes as isStateRepayment or isStateOverdue combined.
    fun isPendingRepayment(): Boolean = status == "NOTREPAID" || status == "LENDING" || status == "OVERDUE" || status == "PARTIAL"

    fun isStateLoanIn(): Boolean = (status == "TRANSACTION") || (status == "PASSED")

    val isStateRepayment: Boolean get() = (status == "NOTREPAID") || (status == "LENDING")

    val isStateOverdue: Boolean get() = (status == "OVERDUE" || status == "PARTIAL")

    // Checks the same codes as isReviewRefused.
    fun isStateRefused() = status == "REFUSE" || status == "REFUSED" || status == "FAIL"

    // Unlike isOrderStateFinish, this also treats CANCEL and CANCELED as finished.
    fun isStateFinish(): Boolean = (status == "NORMAL") || (status == "OVERDUEREPAYMENT") || (status == "PARTIALSETTLEMENT") || (status == "WRITEOFF") || (status == "FINISH") || (status == "CANCEL") || (status == "CANCELED")

    val isOrderStateFinish: Boolean get() = (status == "NORMAL") || (status == "OVERDUEREPAYMENT") || (status == "PARTIALSETTLEMENT") || (status == "WRITEOFF") || (status == "FINISH")

    // Only the exact string "1" counts; null or any other value gives false.
    fun isUserConfirmStatus(): Boolean = userConfirmStatus == "1"

}
