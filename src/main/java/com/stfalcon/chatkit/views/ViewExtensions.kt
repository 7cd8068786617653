/*
 * Looks up a View's LayoutInflater through its context, throwing if absent.
 */
package com.stfalcon.chatkit.views

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.getSystemService

val View.layoutInflater: LayoutInflater
    get() = context.getSystemService<LayoutInflater>()!!
