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

    final Builder builder;
    final AlertDialog alertDialog;
    ProgressBar bar;

    MaterialDialog(final Builder builder) {
        this.builder = builder;
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context, builder.theme.style);
        Context context = alert.getContext();
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogAction action = which == DialogInterface.BUTTON_POSITIVE ? DialogAction.POSITIVE
                        : which == DialogInterface.BUTTON_NEGATIVE ? DialogAction.NEGATIVE : DialogAction.NEUTRAL;
                ListView list = alertDialog.getListView();
                int checked = list == null ? -1 : list.getCheckedItemPosition();
                if (action == DialogAction.POSITIVE && !builder.always && checked >= 0) {
                    choose(checked);
                }
                if (builder.onButton != null) {
                    builder.onButton.onClick(MaterialDialog.this, action);
                }
                if (builder.callback != null) {
                    switch (action) {
                        case POSITIVE: builder.callback.onPositive(MaterialDialog.this); break;
                        case NEGATIVE: builder.callback.onNegative(MaterialDialog.this); break;
                        default: builder.callback.onNeutral(MaterialDialog.this);
                    }
                }
            }
        };
        alert.setMessage(builder.content).setPositiveButton(builder.positive, buttons).setNegativeButton(builder.negative, buttons)
                .setNeutralButton(builder.neutral, buttons).setOnDismissListener(builder.dismiss);

        Drawable icon = builder.icon == 0 ? null : context.getDrawable(builder.icon);
        if (icon != null && builder.maxIcon > 0) {
            int width = icon.getIntrinsicWidth(), height = icon.getIntrinsicHeight(), largest = Math.max(width, height);
            if (largest > builder.maxIcon) {
                LayerDrawable scaled = new LayerDrawable(new Drawable[]{icon});
                scaled.setLayerSize(0, width * builder.maxIcon / largest, height * builder.maxIcon / largest);
                icon = scaled;
            }
        }
        if (builder.titleColor != null || builder.gravity != null) {
            TextView titleView = new TextView(context);
            titleView.setTextAppearance(android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
            titleView.setText(builder.title);
            titleView.setPadding(padding, padding, padding, 0);
            if (builder.titleColor != null) titleView.setTextColor(builder.titleColor);
            if (builder.gravity != null) titleView.setGravity(builder.gravity.gravity);
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            titleView.setCompoundDrawablePadding(padding / 2);
            alert.setCustomTitle(titleView);
        } else {
            alert.setIcon(icon);
        }

        if (builder.items != null) {
            alert.setSingleChoiceItems(builder.items, builder.selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.always || builder.positive == null) {
                        if (!builder.always) alertDialog.dismiss();
                        choose(which);
                    }
                }
            });
        } else if (builder.adapter != null) {
            alert.setAdapter(builder.adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.list.onSelection(MaterialDialog.this, item(which), which, builder.adapter.getItem(which).toString());
                }
            });
        }

        View view = null;
        if (builder.progress) {
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(builder.indeterminate);
            bar.setMax(builder.max);
            bar.setPadding(padding, padding / 2, padding, padding / 2);
            view = bar;
        } else if (builder.layout != 0) {
            view = LayoutInflater.from(context).inflate(builder.layout, null);
            if (builder.scroll) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(view);
                view = scrollView;
            }
        }
        alert.setView(view);

        alertDialog = alert.create();
        alertDialog.setTitle(builder.title);
        alertDialog.setCanceledOnTouchOutside(builder.outside);
        alertDialog.setCancelable(builder.cancelable);
    }

    View item(int which) {
        ListView list = alertDialog.getListView();
        return list.getChildAt(which - list.getFirstVisiblePosition());
    }

    void choose(int which) {
        if (builder.single != null) builder.single.onSelection(this, item(which), which, builder.items[which]);
    }

    public void show() {
        alertDialog.show();
        TextView message = alertDialog.findViewById(android.R.id.message);
        if (message != null) {
            if (builder.content instanceof Spanned) message.setMovementMethod(LinkMovementMethod.getInstance());
            if (builder.spacing > 0) message.setLineSpacing(0, builder.spacing);
        }
        if (builder.posColor != null) alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.posColor);
        if (builder.negColor != null) alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.negColor);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        alertDialog.setOnDismissListener(listener);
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
        final Context context;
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
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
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
            return content(context.getText(contentRes));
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
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negative = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder neutralText(int textRes) {
            neutral = context.getText(textRes);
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
