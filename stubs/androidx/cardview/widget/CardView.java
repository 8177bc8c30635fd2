// Stand-in for androidx CardView: a FrameLayout drawn as a rounded card with elevation; compat
// padding insets the card and its content by the room its shadow takes.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable card = new GradientDrawable();
    private boolean compatPadding;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        card.setColor(Color.WHITE);
        card.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        setBackground(card);
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
    }

    public void setUseCompatPadding(boolean useCompatPadding) {
        compatPadding = useCompatPadding;
        updateShadowPadding();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
        updateShadowPadding();
    }

    private void updateShadowPadding() {
        int horizontal = 0;
        int vertical = 0;
        if (compatPadding) {
            float corner = (float) (1 - Math.cos(Math.toRadians(45))) * card.getCornerRadius();
            horizontal = (int) Math.ceil(getElevation() + corner);
            vertical = (int) Math.ceil(getElevation() * 1.5f + corner);
        }
        setBackground(new InsetDrawable(card, horizontal, vertical, horizontal, vertical));
        setPadding(horizontal, vertical, horizontal, vertical);
    }
}
