// Stand-in for adtemplates.TemplateStyle (Google native ad templates, not in this build).
package adtemplates;

import android.graphics.drawable.ColorDrawable;

/**
 * Keeps only a background color; the library's style also keeps fonts and colors.
 */
public class TemplateStyle {
    private final ColorDrawable backgroundColor;

    private TemplateStyle(ColorDrawable backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public ColorDrawable getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        private ColorDrawable backgroundColor;

        public Builder withBackgroundColor(ColorDrawable backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TemplateStyle build() {
            return new TemplateStyle(backgroundColor);
        }
    }
}
