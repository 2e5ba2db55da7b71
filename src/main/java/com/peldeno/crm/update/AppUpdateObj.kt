/*
 * Checks the server for the latest Android version and, when it differs from the installed version
 * name, shows a dialog offering a download link. checkUpdate subscribes to PeldenoRequest and ties
 * the subscription to the activity lifecycle. It then hands the result to showVersionUpgradeDialog
 * on the main thread. A per-day flag is kept in SPUtils under a key built by getNowDate.
 */
package com.peldeno.crm.update

import android.content.Intent
import android.net.Uri
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.peldeno.crm.R
import com.peldeno.crm.http.bean.VersionData
import com.peldeno.crm.http.observer.ApiObserver
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat

/**
 * The activity supplies both the lifecycle that cancels the request and the fragment manager that
 * hosts the dialog.
 */
class AppUpdateObj(private val fragmentActivity: FragmentActivity) {
    companion object {
        fun create(fragmentActivity: FragmentActivity): AppUpdateObj =
            AppUpdateObj(fragmentActivity)
    }

    fun checkUpdate() {
        try {
            // The catch below only sees exceptions thrown while building or subscribing; results
            // arrive later on the main thread through the observer.
            PeldenoRequest.getLatestVersion().subscribe(object :ApiObserver<VersionData>(){
                override fun onSubscribe(d: Disposable) {
                    // Drops the request when the activity is destroyed, so no dialog is shown on it.
                    fragmentActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) d.dispose()
                    })
                }

                override fun onNext(versionData: VersionData) {
                    // Any mismatch shows the dialog, not only a newer version: a server version of
                    // 1.2 against an installed 1.3 still prompts.
                    if (versionData.version != AppUtils.getAppVersionName()){
                        showVersionUpgradeDialog(versionData)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("update", e.message.toString())
        }
    }

    // Whether today's date has been flagged as checked
    private val isCheck: Boolean
        get() = SPUtils.getInstance().getBoolean(getNowDate(), false)

    private fun showVersionUpgradeDialog(data: VersionData) {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_update_message)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val tvContent = holder.getView<TextView>(R.id.tv_content)
                    // Lets the release-notes TextView scroll its own text so long content stays
                    // readable.
                    tvContent.movementMethod = ScrollingMovementMethod.getInstance()
                    tvContent.text = data.content
                    holder.getView<TextView>(R.id.tv_version).text = data.version
                    holder.getView<TextView>(R.id.tv_public_time).text = data.pubTime
                    holder.getView<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
                    // Confirm opens the download URL with ACTION_VIEW and leaves the dialog open;
                    // if starting the intent throws, a toast is shown instead.
                    holder.getView<View>(R.id.tv_confirm).setOnClickListener {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(data.download)
                            ActivityUtils.startActivity(intent)
                        } catch (e: Exception) {
                            ToastUtils.showShort("您的手机上没有安装Android应用市场")
                            e.printStackTrace()
                        }
                    }
                }
            })
            .setOutCancel(false)
            .setWidth(335)
            .setDimAmount(.3f)
            .setGravity(Gravity.CENTER)
            .show(fragmentActivity.supportFragmentManager)
    }

    private fun setCheckToday() {
        SPUtils.getInstance().put(getNowDate(), true)
    }

    /**
     * Formats the current time as yyyy-MM-dd in the default time zone, so every call on the same
     * day yields the same preference key.
     */
    fun getNowDate(): String {
        val date = TimeUtils.getNowDate()
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        return formatter.format(date)
    }
}
