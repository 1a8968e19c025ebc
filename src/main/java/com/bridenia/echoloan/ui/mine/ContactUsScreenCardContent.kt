/*
 * Builds a contact card: a row that navigates to feedback, then one item for each contact entry
 * read from the app config. The entries come from a JSON list in APP_CUSTOMER_SERVICE, parsed with
 * Gson. If that yields nothing, a single "dial" entry is built from the hotline. Each entry's type
 * picks its action: open a Telegram link, dial, open an email chooser, open a WhatsApp link, or
 * copy the value. The Context given at construction starts the activities, and the
 * ClipboardManager is used only for untyped or unlisted types.
 */
package com.bridenia.echoloan.ui.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bridenia.echoloan.ui.nav.FeedbackDestination
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.model.KeyValueBean
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.ConvenientUtils
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.StringUtils
import java.util.Locale

/**
 * Holds the Context and ClipboardManager that the entry actions need, and invoke draws the card,
 * so an instance is called like a composable function.
 */
class ContactUsScreenCardContent(
    private val context: Context,
    private val clipboardManager: ClipboardManager
) {
    /**
     * The config is read each time this body runs and is not remembered.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Online feedback",
                    modifier = Modifier.padding(top = 20.dp, bottom = 20.dp),
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The state is remembered so the last accepted click time survives recompositions.
                // The ContactInfoItemFastClick wrapper is rebuilt each time but reads and writes
                // this same state.
                val lastClickTime = remember { mutableLongStateOf(0L) }
                Button(
                    onClick = ContactInfoItemFastClick(lastClickTime, 800L) {
                        INav.navigateTo(FeedbackDestination)
                    },
                    modifier = Modifier
                        .border(1.dp, Color(0x4D0161E8), RoundedCornerShape(50))
                        .width(64.dp)
                        .height(26.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text("Go", fontSize = 12.sp, color = Color(0xFF666666))
                }
            }
            HorizontalDivider(
                modifier = Modifier
                    .padding(0.dp)
                    .height(0.5.dp),
                color = Color(0xFFEAEDF0)
            )

            // Contact entries from the config JSON, otherwise the hotline alone
            val keyValues: List<KeyValueBean> =
                AppConfigManager.getAppConfig()?.APP_CUSTOMER_SERVICE?.let {
                    // A parse error gives null here instead of throwing out of the composable, and
                    // so does an empty string or a JSON null. Either way the let returns null and
                    // the elvis falls back to the hotline. "[]" parses to an empty list, which is
                    // not null, so the hotline is skipped and no entries show.
                    runCatching {
                        // The anonymous TypeToken subclass keeps the element type KeyValueBean,
                        // which a plain List class would lose to erasure.
                        Gson().fromJson<List<KeyValueBean>?>(
                            it,
                            object : TypeToken<List<KeyValueBean>>() {}.type
                        )
                    }.getOrNull()?.toMutableList()
                } ?: if (AppConfigManager.getAppConfig()?.APP_CUSTOMER_SERVICE_HOTLINE.orEmpty().isEmpty()) {
                    // With no usable list and no hotline, only the feedback row and the divider
                    // are drawn.
                    arrayListOf()
                } else {
                    // The hotline entry uses type "dial", so its action goes through the dial
                    // branch below.
                    listOf(
                        KeyValueBean(
                            "Phone number",
                            AppConfigManager.getAppConfig()?.APP_CUSTOMER_SERVICE_HOTLINE.orEmpty(),
                            "dial"
                        )
                    )
                }

            // Entries with a null key or a null value are skipped silently. An empty value is
            // still drawn; for the telegram, dial, email and whatsapp types its action only logs.
            keyValues.forEach { bean ->
                val key = bean.key
                if (key != null) {
                    val value = bean.value
                    if (value != null) {
                        // The lambda is handed to ContactInfoItem with the key, value and type. It
                        // captures bean and value, so each item acts on its own entry.
                        ContactInfoItem(key, value, bean.type, {
                            // Matching uses lowercase with Locale.ROOT, so "Telegram" and
                            // "TELEGRAM" both match and the device language does not change the
                            // result. A null or unlisted type falls to the clipboard copy.
                            when (bean.type?.lowercase(Locale.ROOT)) {
                                "telegram" -> {
                                    if (value.isNotEmpty()) {
                                        // The value becomes the domain of a tg resolve URI. If
                                        // startActivity throws, for example because no app handles
                                        // the URI, the error is logged and the value is copied
                                        // through ConvenientUtils.
                                        try {
                                            val intent = Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("tg://resolve?domain=$value")
                                            )
                                            // This flag lets startActivity run from a context that
                                            // may not be an Activity.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            context.startActivity(intent)
                                        } catch (e: Exception) {
                                            LoggerUtils.logInfo("[openTelegram] error: " + e.message)
                                            ConvenientUtils.copyToClipboard(context, value)
                                        }
                                    } else {
                                        LoggerUtils.logInfo("[openTelegram] telegram is null or empty...")
                                    }
                                }

                                "dial" -> {
                                    if (value.isNotEmpty()) {
                                        // The raw value is passed to StringUtils.dialPhone with no
                                        // formatting here.
                                        StringUtils.dialPhone(context, value)
                                    } else {
                                        LoggerUtils.logInfo("[dialPhone] phone is null or empty...")
                                    }
                                }

                                "email" -> {
                                    if (value.isNotEmpty()) {
                                        try {
                                            // The chooser wraps a mailto SENDTO intent so the user
                                            // picks a mail app. If it cannot start, the error is
                                            // logged and the address is copied.
                                            context.startActivity(
                                                Intent.createChooser(
                                                    Intent(
                                                        Intent.ACTION_SENDTO,
                                                        Uri.fromParts("mailto", value, null)
                                                    ),
                                                    null
                                                )
                                            )
                                        } catch (e: Exception) {
                                            LoggerUtils.logInfo("[openEmail] error: " + e.message)
                                            ConvenientUtils.copyToClipboard(context, value)
                                        }
                                    } else {
                                        LoggerUtils.logInfo("[openEmail] email is null or empty...")
                                    }
                                }

                                "whatsapp" -> {
                                    if (value.isNotEmpty()) {
                                        try {
                                            val intent = Intent()
                                            intent.action = Intent.ACTION_VIEW
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            // The value is appended as-is as the phone parameter
                                            // of a WhatsApp send link that carries a fixed
                                            // prefilled text.
                                            intent.data = Uri.parse(
                                                "https://api.whatsapp.com/send?phone=" + value +
                                                    "&text=Hola QuickLend &source=&data="
                                            )
                                            // The link starts directly, without a chooser, so the
                                            // system picks the handler.
                                            context.startActivity(intent)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        LoggerUtils.logInfo("[openWhatsApp] whatsApp is null or empty...")
                                    }
                                }

                                else -> {
                                    // This branch copies through the Compose ClipboardManager
                                    // passed in, not through ConvenientUtils as the telegram and
                                    // email fallbacks do.
                                    clipboardManager.setText(
                                        AnnotatedString(
                                            value
                                        )
                                    )
                                }
                            }
                        })
                    }
                }
            }
        }
    }
}
