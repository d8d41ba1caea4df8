package Font_Class;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view for dialog messages and labels.
 */
public class RegularTextVieux extends TextView {

    public RegularTextVieux(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor, so it must stay.
     */
    public RegularTextVieux(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
