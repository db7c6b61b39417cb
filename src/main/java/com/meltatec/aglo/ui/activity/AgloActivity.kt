package com.meltatec.aglo.ui.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionRequest

/** The base that the app's activity bases (…Base, …BaseActivity) extend; it hosts fragments and asks for permissions while in front. */
abstract class AgloActivity : FragmentActivity() {
    private lateinit var permissionRequest: PermissionRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionRequest = PermissionRequest(this)
    }

    override fun onResume() {
        super.onResume()
        PermissionRequest.instance.set(permissionRequest)
    }

    override fun onPause() {
        PermissionRequest.instance.compareAndSet(permissionRequest, null)
        super.onPause()
    }
}
