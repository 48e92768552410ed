// Stand-in for the material-dialogs library's MaterialDialog: a platform AlertDialog set up from its Builder.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;

public class MaterialDialog {

    final Builder x;
    final AlertDialog d;
    ProgressBar bar;

    MaterialDialog(final Builder b) {
        x = b;
        AlertDialog.Builder a = new AlertDialog.Builder(b.c, b.theme.style);
        Context c = a.getContext();
        int p = (int) (24 * c.getResources().getDisplayMetrics().density);
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogAction action = which == DialogInterface.BUTTON_POSITIVE ? DialogAction.POSITIVE
                        : which == DialogInterface.BUTTON_NEGATIVE ? DialogAction.NEGATIVE : DialogAction.NEUTRAL;
                ListView list = d.getListView();
                int checked = list == null ? -1 : list.getCheckedItemPosition();
                if (action == DialogAction.POSITIVE && !b.always && checked >= 0) {
                    choose(checked);
                }
                if (b.onButton != null) {
                    b.onButton.onClick(MaterialDialog.this, action);
                }
                if (b.callback != null) {
                    switch (action) {
                        case POSITIVE: b.callback.onPositive(MaterialDialog.this); break;
                        case NEGATIVE: b.callback.onNegative(MaterialDialog.this); break;
                        default: b.callback.onNeutral(MaterialDialog.this);
                    }
                }
            }
        };
        a.setMessage(b.content).setPositiveButton(b.positive, buttons).setNegativeButton(b.negative, buttons)
                .setNeutralButton(b.neutral, buttons).setOnDismissListener(b.dismiss);

        Drawable icon = b.icon == 0 ? null : c.getDrawable(b.icon);
        if (icon != null && b.maxIcon > 0) {
            int w = icon.getIntrinsicWidth(), ih = icon.getIntrinsicHeight(), m = Math.max(w, ih);
            if (m > b.maxIcon) {
                LayerDrawable scaled = new LayerDrawable(new Drawable[]{icon});
                scaled.setLayerSize(0, w * b.maxIcon / m, ih * b.maxIcon / m);
                icon = scaled;
            }
        }
        if (b.titleColor != null || b.gravity != null) {
            TextView t = new TextView(c);
            t.setTextAppearance(android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
            t.setText(b.title);
            t.setPadding(p, p, p, 0);
            if (b.titleColor != null) t.setTextColor(b.titleColor);
            if (b.gravity != null) t.setGravity(b.gravity.gravity);
            t.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            t.setCompoundDrawablePadding(p / 2);
            a.setCustomTitle(t);
        } else {
            a.setIcon(icon);
        }

        if (b.items != null) {
            a.setSingleChoiceItems(b.items, b.selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (b.always || b.positive == null) {
                        if (!b.always) d.dismiss();
                        choose(which);
                    }
                }
            });
        } else if (b.adapter != null) {
            a.setAdapter(b.adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    b.list.onSelection(MaterialDialog.this, item(which), which, b.adapter.getItem(which).toString());
                }
            });
        }

        View v = null;
        if (b.progress) {
            bar = new ProgressBar(c, null, android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(b.indeterminate);
            bar.setMax(b.max);
            bar.setPadding(p, p / 2, p, p / 2);
            v = bar;
        } else if (b.layout != 0) {
            v = LayoutInflater.from(c).inflate(b.layout, null);
            if (b.scroll) {
                ScrollView s = new ScrollView(c);
                s.addView(v);
                v = s;
            }
        }
        a.setView(v);

        d = a.create();
        d.setTitle(b.title);
        d.setCanceledOnTouchOutside(b.outside);
        d.setCancelable(b.cancelable);
    }

    View item(int which) {
        ListView list = d.getListView();
        return list.getChildAt(which - list.getFirstVisiblePosition());
    }

    void choose(int which) {
        if (x.single != null) x.single.onSelection(this, item(which), which, x.items[which]);
    }

    public void show() {
        d.show();
        TextView message = d.findViewById(android.R.id.message);
        if (message != null) {
            if (x.content instanceof Spanned) message.setMovementMethod(LinkMovementMethod.getInstance());
            if (x.spacing > 0) message.setLineSpacing(0, x.spacing);
        }
        if (x.posColor != null) d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(x.posColor);
        if (x.negColor != null) d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(x.negColor);
    }

    public void dismiss() {
        d.dismiss();
    }

    public boolean isShowing() {
        return d.isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        d.setOnDismissListener(listener);
    }

    public void incrementProgress(int by) {
        bar.incrementProgressBy(by);
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    public int getCurrentProgress() {
        return bar.getProgress();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        final Context c;
        CharSequence title, content, positive, negative, neutral;
        CharSequence[] items;
        Integer titleColor, posColor, negColor;
        GravityEnum gravity;
        float spacing;
        boolean cancelable = true, outside = true, scroll, progress, indeterminate, always;
        int icon, maxIcon, layout, max, selected = -1;
        ListCallbackSingleChoice single;
        MaterialSimpleListAdapter adapter;
        ListCallback list;
        DialogInterface.OnDismissListener dismiss;
        SingleButtonCallback onButton;
        ButtonCallback callback;
        Theme theme = Theme.LIGHT;

        public Builder(Context context) {
            c = context;
        }

        public Builder title(int titleRes) {
            return title(c.getText(titleRes));
        }

        public Builder title(CharSequence text) {
            title = text;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder titleGravity(GravityEnum g) {
            gravity = g;
            return this;
        }

        public Builder content(int contentRes) {
            return content(c.getText(contentRes));
        }

        public Builder content(CharSequence text) {
            content = text;
            return this;
        }

        public Builder contentLineSpacing(float multiplier) {
            spacing = multiplier;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positive = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(c.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negative = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(c.getText(textRes));
        }

        public Builder neutralText(int textRes) {
            neutral = c.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            posColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negColor = color;
            return this;
        }

        public Builder cancelable(boolean value) {
            cancelable = value;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean value) {
            outside = value;
            return this;
        }

        public Builder iconRes(int drawableRes) {
            icon = drawableRes;
            return this;
        }

        public Builder maxIconSize(int px) {
            maxIcon = px;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            layout = layoutRes;
            scroll = wrapInScrollView;
            return this;
        }

        public Builder progress(boolean isIndeterminate, int maxValue) {
            progress = true;
            indeterminate = isIndeterminate;
            max = maxValue;
            return this;
        }

        public Builder items(CharSequence[] values) {
            items = values;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice cb) {
            selected = selectedIndex;
            single = cb;
            return this;
        }

        public Builder alwaysCallSingleChoiceCallback() {
            always = true;
            return this;
        }

        public Builder adapter(MaterialSimpleListAdapter listAdapter, ListCallback cb) {
            adapter = listAdapter;
            list = cb;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismiss = listener;
            return this;
        }

        public Builder onAny(SingleButtonCallback cb) {
            onButton = cb;
            return this;
        }

        public Builder callback(ButtonCallback cb) {
            callback = cb;
            return this;
        }

        public Builder theme(Theme t) {
            theme = t;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
