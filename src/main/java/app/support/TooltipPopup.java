package app.support;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kapron.ap.evlenor.R;

/**
 * Shows a text tooltip in a PopupWindow beside an anchor view, with an arrow pointing at the
 * anchor. The constructor inflates the layout, sets the text and finds both arrows. show then
 * sizes, places and displays the popup.
 */
public class TooltipPopup {
    public PopupWindow popup;
    public Context context;
    public View contentView;
    /**
     * Optional popup background. When it is left null, show uses an empty BitmapDrawable.
     */
    public Drawable background = null;
    public WindowManager windowManager;
    public ImageView arrowUp;
    public ImageView arrowDown;
    public TextView textView;

    public TooltipPopup(Context context, String text) {
        this.context = context;
        this.popup = new PopupWindow(context);
        windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.tooltip_layout, null);

        popup.setContentView(contentView);
        textView = contentView.findViewById(R.id.text);
        textView.setText(text);

        arrowUp = contentView.findViewById(R.id.arrow_up);
        arrowDown = contentView.findViewById(R.id.arrow_down);
    }


    public void show(View anchor) {
        if (contentView == null) {
            throw new IllegalStateException("view undefined");
        }
        if (background == null) {
            popup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popup.setBackgroundDrawable(background);
        }
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(contentView);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        // Measures the content before display so that its width and height, and the arrow's width,
        // are known for placement.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int rootHeight = contentView.getMeasuredHeight();
        int rootWidth = contentView.getMeasuredWidth();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int xPos = anchorRect.left;
        // The tooltip goes above the anchor by default. An anchor whose top lies in the upper half
        // of the screen gets the tooltip below it instead, and the arrow switches from the bottom
        // one to the top one.
        int yPos = anchorRect.top - rootHeight;
        boolean onTop = true;
        if (anchorRect.top < screenHeight / 2) {
            yPos = anchorRect.bottom;
            onTop = false;
        }

        int arrowId = onTop ? R.id.arrow_down : R.id.arrow_up;
        int anchorCenterX = anchorRect.centerX();


        View arrow = arrowId == R.id.arrow_up ? arrowUp : arrowDown;
        View arrowHide = arrowId == R.id.arrow_up ? arrowDown : arrowUp;

        int arrowWidth = arrow.getMeasuredWidth();

        arrow.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        arrowHide.setVisibility(View.INVISIBLE);


        // keep the popup inside the screen, otherwise center it on the anchor when it fits
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = screenWidth - rootWidth;
        } else if (anchorRect.left - rootWidth / 2 >= 0) {
            // Centering applies only when half the tooltip width fits left of the anchor's left
            // edge. Otherwise xPos stays at the anchor's left edge.
            xPos = anchorRect.centerX() - rootWidth / 2;
        }

        // Shifts the arrow so its middle sits under the anchor center. With the anchor at 400 to
        // 500, a tooltip 300 wide and an arrow 40 wide, xPos is 300 and the margin is 450 - 300 -
        // 20 = 130. An anchor at 900 to 1000 on a 1080 screen pushes xPos to 780 and the margin to
        // 150.
        param.leftMargin = anchorCenterX - xPos - arrowWidth / 2;

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        contentView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.tooltip_animation));
    }

}
