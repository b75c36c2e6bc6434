// Stand-in for adtemplates.TemplateView (Google native ad templates, not in this build): a plain frame
// that shows the native ad's headline.
package adtemplates;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private int templateType;
    private TextView headlineView;

    public TemplateView(Context context) {
        super(context);
    }

    public void setTemplateView(int templateType) {
        this.templateType = templateType;
    }

    public void setStyles(TemplateStyle style) {
        setBackground(style.getBackgroundColor());
    }

    public void initView() {
        headlineView = new TextView(getContext());
        addView(headlineView);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
    }
}
