package com.calrenor.muthootandroidapp.copypastedisable

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText that takes no copy, cut or paste: such a request is refused and reported to the
 * listener given to addListener, so the screen can react (the PIN screens clear the field).
 */
class MyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var listener: (() -> Unit)? = null

    init {
        isLongClickable = false
    }

    fun addListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText || id == android.R.id.copy || id == android.R.id.cut) {
            listener?.invoke()
            return true
        }
        return super.onTextContextMenuItem(id)
    }
}
