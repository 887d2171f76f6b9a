/*
 * Robolectric tests that walk the nested classes of the generated R through reflection and load
 * each resource kind through one context themed with the base style. Each field's static int is
 * read as an id and passed to Resources, LayoutInflater, MenuInflater, AnimationUtils or an XML
 * parser, so a missing or mistyped resource fails the matching test. The helpers id, themed and
 * root share that context and its Resources, and themed layers a further style on top of the base
 * theme.
 */
package pellevan.saykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Every themed() wrapper copies this base theme first, so attributes a tested style leaves
     * unset fall back to sk_base.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.sk_base);
    private final Resources res = context.getResources();

    /**
     * R's nested-class fields are static ints, so no receiver object is needed.
     */
    private static int id(Field field) throws IllegalAccessException {
        return field.getInt(null);
    }

    @Test
    public void everyIdButAnimNamesItsResource() throws Exception {
        for (Class<?> kind : R.class.getDeclaredClasses()) {
            if (kind == R.anim.class) continue;
            for (Field field : kind.getDeclaredFields()) {
                // The expected form is package:type/entry; for example, field sk_accent in R.color
                // must resolve to pellevan.saykit:color/sk_accent, with getSimpleName supplying
                // the type part.
                assertEquals("pellevan.saykit:" + kind.getSimpleName() + "/" + field.getName(),
                        res.getResourceName(id(field)));
            }
        }
    }

    @Test
    public void stringsAndEntriesGiveTheirTexts() throws Exception {
        Set<String> setByApp = Set.of("sk_admob_app_id", "sk_facebook_app_id", "sk_facebook_app_name",
                "sk_facebook_client_token", "sk_google_license_key");
        List<String> screens = new ArrayList<>();
        for (Field field : R.string.class.getDeclaredFields()) {
            String text = res.getString(id(field));
            // The five app-supplied keys must be empty and every other string non-empty; the field
            // name serves as the failure message.
            assertEquals(field.getName(), setByApp.contains(field.getName()), text.isEmpty());
            // Texts are gathered in the order getDeclaredFields yields them, and the list
            // comparison below is order-sensitive against sk_entries.
            if (field.getName().startsWith("sk_debug_screen_")) screens.add(text);
        }
        assertEquals(screens, List.of(res.getStringArray(R.array.sk_entries)));
    }

    @Test
    public void colorsDimensAndDrawablesLoad() throws Exception {
        for (Field field : R.color.class.getDeclaredFields()) {
            int color = res.getColor(id(field), null);
            // Only names of the form sk_ plus six hex digits are checked: substring(3) drops the
            // prefix and the value is forced opaque, so sk_00A84F must resolve to 0xFF00A84F.
            if (field.getName().matches("sk_\\p{XDigit}{6}")) {
                assertEquals(field.getName(), 0xFF000000 | Integer.parseInt(field.getName().substring(3), 16), color);
            }
        }
        assertEquals(res.getColor(R.color.sk_00A84F, null), res.getColor(R.color.sk_accent, null));
        for (Field field : R.dimen.class.getDeclaredFields()) {
            // Each dimension must be strictly positive, so a zero or negative dimen fails.
            assertTrue(field.getName(), res.getDimension(id(field)) > 0);
        }
        for (Field field : R.drawable.class.getDeclaredFields()) {
            // Drawables resolve against the theme so that any theme attribute references inside
            // them can load.
            assertNotNull(field.getName(), res.getDrawable(id(field), context.getTheme()));
        }
    }

    @Test
    public void layoutsAndMenusInflate() throws Exception {
        for (Field field : R.layout.class.getDeclaredFields()) {
            // Each layout's root view must be a FrameLayout.
            assertTrue(field.getName(), LayoutInflater.from(context).inflate(id(field), null) instanceof FrameLayout);
        }
        // A PopupMenu supplies a real Menu to inflate into; both menus go into the same one, so
        // findItem searches the items of both.
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        new MenuInflater(context).inflate(R.menu.sk_debug_screen_menu, menu);
        new MenuInflater(context).inflate(R.menu.sk_debug_share_menu, menu);
        assertEquals(res.getString(R.string.sk_debug_search_hint), menu.findItem(R.id.sk_debug_action_search).getTitle());
        assertEquals(res.getString(R.string.sk_debug_share_title), menu.findItem(R.id.sk_debug_action_share).getTitle());
        assertNotNull(menu.findItem(R.id.sk_debug_action_share).getIcon());
    }

    /**
     * Values come from the given style layered over the base theme, and each index in the returned
     * array follows the order of attrs.
     */
    private TypedArray themed(int style, int... attrs) {
        return new ContextThemeWrapper(context, style).obtainStyledAttributes(attrs);
    }

    private void assertWindowAnimations(int style, Class<?> animation) {
        // An unset windowAnimationStyle gives 0, and loading animations from it then fails.
        int animationStyle = themed(style, android.R.attr.windowAnimationStyle).getResourceId(0, 0);
        TypedArray anims = context.obtainStyledAttributes(animationStyle,
                new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        // Index 0 is the enter animation and index 1 the exit animation, matching the array order
        // above; both must load as the given class.
        for (int i = 0; i < 2; i++) {
            assertEquals(animation, AnimationUtils.loadAnimation(context, anims.getResourceId(i, 0)).getClass());
        }
    }

    @Test
    public void stylesApplyAsThemes() {
        for (int style : new int[] {R.style.sk_base_fullscreen, R.style.sk_offerwall, R.style.sk_support_page_activity,
                R.style.sg_catalogue}) {
            // A default of false means a style that leaves windowFullscreen unset fails.
            assertTrue(themed(style, android.R.attr.windowFullscreen).getBoolean(0, false));
        }
        for (int style : new int[] {R.style.sk_base_popup, R.style.sk_loader, R.style.sk_app_update,
                R.style.sk_consent_unity, R.style.sk_offline_popup}) {
            // These popups must be translucent and must fade in and out.
            assertTrue(themed(style, android.R.attr.windowIsTranslucent).getBoolean(0, false));
            assertWindowAnimations(style, AlphaAnimation.class);
        }
        // The login dialog floats and slides rather than fades.
        assertTrue(themed(R.style.SkSayLoginDialog, android.R.attr.windowIsFloating).getBoolean(0, false));
        assertWindowAnimations(R.style.SkSayLoginDialog, TranslateAnimation.class);
        for (int style : new int[] {R.style.SkDebugMenuActivity, R.style.SkDebugAdActivity,
                R.style.SkSayPayPurchaseActivity}) {
            assertTrue(themed(style, android.R.attr.windowNoTitle).getBoolean(0, false));
        }
        // An unset textSize reads as 0, so the base style must set one larger than the badge's.
        float base = themed(R.style.sk_ad_native_text_base, android.R.attr.textSize).getDimension(0, 0);
        assertTrue(base > themed(R.style.sk_ad_native_badge_text, android.R.attr.textSize).getDimension(0, 0));
    }

    @Test
    public void xmlConfigsParseToTheirRoots() throws Exception {
        assertEquals("network-security-config", root(R.xml.sk_network_security_config));
        assertEquals("ad-services-config", root(R.xml.sk_ad_services_config));
    }

    private String root(int xml) throws Exception {
        XmlPullParser parser = res.getXml(xml);
        // Skips START_DOCUMENT and any other leading events until the first element.
        while (parser.next() != XmlPullParser.START_TAG) { }
        return parser.getName();
    }
}
