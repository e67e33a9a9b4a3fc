/*
 * Stand-in for the data binding adapters library (androidx.databinding:databinding-adapters),
 * which isn't served here. Only what this project's binding classes call.
 */
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * android:text for bindings: one-way setText, and the watcher that carries edits back for
 * two-way text ("@={...}").
 */
public class TextViewBindingAdapter {
    /**
     * The watcher setTextWatcher last put on each view, so the next call can take it off. Values
     * are weak: the view itself keeps its watcher alive.
     */
    private static final WeakHashMap<TextView, WeakReference<TextWatcher>> WATCHERS =
            new WeakHashMap<TextView, WeakReference<TextWatcher>>();

    private TextViewBindingAdapter() {
    }

    /**
     * Sets the text unless the view already shows it; null counts as empty. Skipping equal text
     * ends the loop of a two-way field (edit, write back, rebind) and keeps the cursor in place.
     */
    public static void setText(TextView view, CharSequence text) {
        String newText = text == null ? "" : text.toString();
        CharSequence oldText = view.getText();
        if (newText.contentEquals(oldText == null ? "" : oldText)) {
            return;
        }
        view.setText(text);
    }

    /** The view's current text as a String, for writing an edit back into the model. */
    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /**
     * Replaces the watcher a previous call put on view with one calling the given callbacks; each
     * may be null. textAttrChanged runs after every text change: that is the two-way write-back.
     */
    public static void setTextWatcher(TextView view, final BeforeTextChanged before,
            final OnTextChanged on, final AfterTextChanged after,
            final InverseBindingListener textAttrChanged) {
        TextWatcher newWatcher = null;
        if (before != null || on != null || after != null || textAttrChanged != null) {
            newWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, afterCount);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, beforeCount, count);
                    }
                    if (textAttrChanged != null) {
                        textAttrChanged.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        WeakReference<TextWatcher> oldRef;
        synchronized (WATCHERS) {
            oldRef = newWatcher == null
                    ? WATCHERS.remove(view)
                    : WATCHERS.put(view, new WeakReference<TextWatcher>(newWatcher));
        }
        TextWatcher oldWatcher = oldRef == null ? null : oldRef.get();
        if (oldWatcher != null) {
            view.removeTextChangedListener(oldWatcher);
        }
        if (newWatcher != null) {
            view.addTextChangedListener(newWatcher);
        }
    }

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }
}
