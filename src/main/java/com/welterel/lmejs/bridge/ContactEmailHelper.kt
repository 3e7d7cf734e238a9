package com.welterel.lmejs.bridge

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.welterel.lmejs.R
import com.welterel.lmejs.data.repository.AppRepository

object ContactEmailHelper {

    /** 用邮件应用给配置的反馈邮箱写信。 */
    fun openFeedbackEmail(context: Context) {
        // ACTION_SENDTO with a mailto: address limits handlers to email apps. The body is
        // prefilled from email_content.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppRepository(context).getConfig().feedbackEmail))
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.email_content))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.email_app_missing, Toast.LENGTH_SHORT).show()
        }
    }
}
