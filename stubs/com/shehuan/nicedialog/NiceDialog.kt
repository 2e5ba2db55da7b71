/*
 * Stand-in for the NiceDialog library, which no registry here serves. It holds only what
 * AppUpdateObj calls, written from those callers: a DialogFragment that inflates a layout, hands its
 * views to a listener and applies out-cancel, width (in dp), dim amount and gravity to its dialog.
 */
package com.shehuan.nicedialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseNiceDialog : DialogFragment() {
    protected var layoutId = 0
    private var outCancel = true
    private var width = 0
    private var dimAmount = 0.5f
    private var gravity = Gravity.CENTER

    abstract fun convertView(holder: ViewHolder, dialog: BaseNiceDialog)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false).also { convertView(ViewHolder(it), this) }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(outCancel)
        val window = dialog.window ?: return
        val params = window.attributes
        // In this stub a width of 0 leaves the window's own width; the NiceDialog library instead
        // sizes such a dialog to the screen width less its margins.
        if (width > 0) params.width = (width * resources.displayMetrics.density + 0.5f).toInt()
        params.dimAmount = dimAmount
        params.gravity = gravity
        window.attributes = params
    }

    fun setOutCancel(outCancel: Boolean) = apply { this.outCancel = outCancel }

    fun setWidth(width: Int) = apply { this.width = width }

    fun setDimAmount(dimAmount: Float) = apply { this.dimAmount = dimAmount }

    fun setGravity(gravity: Int) = apply { this.gravity = gravity }

    fun show(manager: FragmentManager) = apply { show(manager, null) }
}

class NiceDialog : BaseNiceDialog() {
    private var convertListener: ViewConvertListener? = null

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        convertListener?.convertView(holder, dialog)
    }

    fun setLayoutId(layoutId: Int) = apply { this.layoutId = layoutId }

    fun setConvertListener(convertListener: ViewConvertListener) = apply { this.convertListener = convertListener }

    companion object {
        fun init() = NiceDialog()
    }
}

abstract class ViewConvertListener {
    abstract fun convertView(holder: ViewHolder, dialog: BaseNiceDialog)
}

class ViewHolder(private val convertView: View) {
    fun <T : View> getView(viewId: Int): T = convertView.findViewById<T>(viewId)!!
}
