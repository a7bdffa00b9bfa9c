// Stand-in for the tooltip library com.tooltip (not served by any registry here): a small
// replacement written from the app's calls; it shows the text in a PopupWindow beside the anchor.
package com.tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    private final View anchor;
    private final int gravity;
    private final PopupWindow popup;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        Context context = anchor.getContext();
        // Colours come from the style given to the Builder: android:colorBackground, android:textColor
        // (the array must stay sorted by attribute id).
        TypedArray style = context.obtainStyledAttributes(builder.styleRes,
                new int[] {android.R.attr.colorBackground, android.R.attr.textColor});
        int background = style.getColor(0, Color.DKGRAY);
        int textColor = style.getColor(1, Color.WHITE);
        style.recycle();

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        shape.setCornerRadius(builder.cornerRadius);
        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(textColor);
        text.setBackground(shape);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);

        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.cancelable);
        if (builder.dismissOnClick) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }
    }

    private void show() {
        if (anchor.getWindowToken() == null) {
            // Not attached yet (e.g. called from onCreate): a posted action runs once it is.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    showNow();
                }
            });
        } else {
            showNow();
        }
    }

    private void showNow() {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int x = at[0];
        int y = at[1];
        switch (Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x -= content.getMeasuredWidth();
                break;
            case Gravity.RIGHT:
                x += anchor.getWidth();
                break;
            default:
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        y -= content.getMeasuredHeight();
                        break;
                    default:
                        y += anchor.getHeight();
                        break;
                }
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public static final class Builder {
        private final View anchor;
        private final int styleRes;
        private boolean cancelable;
        private boolean dismissOnClick;
        private float cornerRadius;
        private int gravity = Gravity.BOTTOM;
        private CharSequence text;

        public Builder(View anchor, int styleRes) {
            this.anchor = anchor;
            this.styleRes = styleRes;
        }

        /** When true, a touch outside the tooltip dismisses it. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /** The stand-in draws no arrow either way. */
        public Builder setArrowEnabled(boolean arrowEnabled) {
            return this;
        }

        /** In pixels. */
        public Builder setCornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        /** Side of the anchor: Gravity.TOP, BOTTOM, START/LEFT or END/RIGHT. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show();
            return tooltip;
        }
    }
}
