/*
 * Builds a context themed with the base popup style over the Robolectric application, then
 * inflates the offline ad popup layout and prints three of the buy alert's strings through that
 * context.
 */
package pellevan.saykit;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A caller's use of R: a themed popup with the offline ad buy alert's texts. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Context popup = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.sk_base_popup);
        // The inflated view is discarded and no parent is passed, so only a thrown exception would
        // signal a layout that cannot inflate under this theme.
        LayoutInflater.from(popup).inflate(R.layout.sk_offline_ad_popup, null);
        System.out.println(popup.getString(R.string.sk_offline_ad_buy_alert_title));
        System.out.println(popup.getString(R.string.sk_offline_ad_buy_alert_text));
        System.out.println(popup.getString(R.string.sk_offline_ad_buy_alert_confirm));
    }
}
