// Replaces XPopup (no registry serves it): its bottom list is an AlertDialog list.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** An AlertDialog is dismissed and let go after a pick anyway. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            return this;
        }

        /** An AlertDialog is not dragged. */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        /** A pick calls onSelect(position, text); show() on what this returns shows the list. */
        public AlertDialog.Builder asBottomList(CharSequence title, String[] data, OnSelectListener listener) {
            return new AlertDialog.Builder(context).setTitle(title)
                    .setItems(data, (dialog, which) -> listener.onSelect(which, data[which]));
        }
    }
}
