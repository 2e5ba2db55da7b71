/*
 * Activity that, on each creation, starts the app update check through AppUpdateObj.
 */
package com.peldeno.crm

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.peldeno.crm.update.AppUpdateObj

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUpdateObj.create(this).checkUpdate()
    }
}
