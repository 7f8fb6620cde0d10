/* Stand-in for the native-ad template's style (Google ships the templates as source, not a package). */
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    public ColorDrawable background;
}
