/* Stand-in for the native-ad template's style (Google ships the templates as source, not a package). */
package c3;

import android.graphics.drawable.ColorDrawable;

public class TemplateStyle {
    public ColorDrawable background;
}
