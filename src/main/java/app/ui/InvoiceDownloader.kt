/*
 * Receives base64 PDF data from WebView page script, writes it to a timestamp-named file in the
 * public Downloads directory, then confirms with a brief toast, opens a chooser to view the file
 * and posts a notification that reopens it when tapped. The chooser and the notification both
 * reach the file through a FileProvider URI under the authority "<packageName>.provider", with
 * read permission granted to the receiving app. None of the feedback runs unless the file exists
 * after writing.
 */
package app.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.karnival.karnivalwebview.KarnivalWebActivity

import java.io.File
import java.io.FileOutputStream
import java.util.Date

/**
 * The activity launches the chooser, while the context serves the toast, the provider URIs and the
 * notification service.
 */
class InvoiceDownloader(val context: Context, val packageName: String, val activity: KarnivalWebActivity) {

    /**
     * Exposed to page JavaScript through the JavascriptInterface annotation; the page passes
     * either a full PDF data URL or the bare base64 payload.
     */
    @JavascriptInterface
    fun getBase64FromBlobData(base64Data: String) {
        var data = base64Data
        val pdfAsBytes: ByteArray

        val currentDate = Date()
        // The name is the current epoch time in milliseconds, so a time of 1234 gives
        // Invoice1234.pdf and downloads in different milliseconds never overwrite each other.
        val filename = currentDate.time.toString()

        val pdfFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Invoice" + filename + ".pdf"
        )

        // Strip the data URL prefix before decoding
        data = data.replaceFirst("data:application/pdf;base64,", "")
        // Decoding runs before the output stream opens, so malformed base64 throws here and no
        // file is created.
        pdfAsBytes = Base64.decode(data, 0)
        val os = FileOutputStream(pdfFile)
        // The use block closes the stream even when write fails.
        os.use {
            os.write(pdfAsBytes)
            os.flush()
        }

        if (pdfFile.exists()) {
            val toast = Toast.makeText(context, "Saved in Downloads", Toast.LENGTH_SHORT).apply {
                duration
            }.also {
                it.show()
                // The toast is cancelled after 1000 ms.
                Handler().postDelayed({
                    it.cancel()
                }, 1 * 1000.toLong())
            }
            val intentNew = Intent(Intent.ACTION_VIEW)
            // The authority must match the app's FileProvider declaration, or getUriForFile throws
            // IllegalArgumentException.
            val fUri: Uri = FileProvider.getUriForFile(context, "$packageName.provider", pdfFile)
            intentNew.setDataAndType(fUri, "application/pdf")
            intentNew.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val intentPdf = Intent.createChooser(intentNew, "Open Pdf...")
            activity.startActivity(intentPdf)

            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uri: Uri = FileProvider.getUriForFile(context, "$packageName.provider", pdfFile)
            val mime: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
            intent.setDataAndType(uri, mime)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // With a fixed request code of 1, FLAG_CANCEL_CURRENT replaces any earlier pending
            // intent, so the notification opens only the newest file.
            val pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val manager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Notification channels exist only from API 26, and the channel is registered before
            // notify is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("MYCHANNEL", "name", NotificationManager.IMPORTANCE_LOW)
                val notification: Notification = Notification.Builder(context, "MYCHANNEL")
                    .setContentText("Click here to open Invoice")
                    .setContentTitle("Invoice downloaded")
                    .setContentIntent(pendingIntent)
                    .setChannelId("MYCHANNEL")
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .build()
                manager.createNotificationChannel(channel)
                // Reusing id 1 means each download replaces the previous invoice notification
                // instead of adding another.
                manager.notify(1, notification)
            } else {
                val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, "MYCHANNEL")
                builder.setDefaults(-1)
                builder.mNotification.`when` = System.currentTimeMillis()
                builder.mNotification.icon = android.R.drawable.stat_sys_download_done
                builder.setContentTitle("Invoice downloaded")
                builder.setContentText("Click here to open Invoice")
                builder.setContentIntent(pendingIntent)
                // Tapping this notification opens the invoice.
                manager.notify(1, builder.build())
            }
        }
    }
}
