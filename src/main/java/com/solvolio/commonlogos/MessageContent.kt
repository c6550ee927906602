/*
 * Builds and installs a vertical screen: the message at index 0, then one button per
 * label-and-action pair in order; callers may insert views into the returned layout.
 */
package com.solvolio.commonlogos

import android.app.Activity
import android.widget.*

fun Activity.setMessageContent(message: CharSequence, vararg buttons: Pair<Int, () -> Unit>): LinearLayout {
    val layout = LinearLayout(this)
    layout.orientation = LinearLayout.VERTICAL
    layout.addView(TextView(this).apply { text = message })
    for ((label, action) in buttons) {
        layout.addView(Button(this).apply {
            setText(label)
            setOnClickListener { action() }
        })
    }
    setContentView(layout)
    return layout
}
