/*
 * Frame layout that passes its width measure spec for both dimensions, so it and its children are
 * measured as a square whose side is set by the width the parent offers.
 */
package ph.com.obsarix.mypictures.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    //<editor-fold desc="Constructors">
    public SquareFrameLayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when inflating from XML, and every constructor simply defers to
     * FrameLayout.
     */
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //</editor-fold>

    //<editor-fold desc="Methods">
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width so the layout stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    //</editor-fold>
}
