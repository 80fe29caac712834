/*
 * Robolectric tests for the force-dark compat calls. With the default provider, settings reach the
 * framework WebSettings directly or through the boundary adapter. With an empty provider, both
 * calls throw. Each test changes the static SDK_INT and ProviderLoader.provider, so tearDown
 * restores both after every test.
 */
package webkit.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import webkit.compat.boundary.ProviderLoader;
import webkit.compat.boundary.SupportedFeaturesProvider;

@RunWith(RobolectricTestRunner.class)
public class ForceDarkTest {
    /**
     * JUnit builds a new test instance for each method, so every test starts with a fresh
     * WebView's settings.
     */
    private final WebSettings settings = new WebView(RuntimeEnvironment.getApplication()).getSettings();

    @After
    public void tearDown() {
        // Restoring these statics keeps one test's lowered SDK level or empty provider from
        // leaking into the next test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        ProviderLoader.provider = null;
    }

    @Test
    public void forceDarkGoesThroughTheFrameworkOrTheBoundary() {
        assertTrue(FeatureSupport.isFeatureSupported("FORCE_DARK"));
        assertTrue(FeatureSupport.isFeatureSupported("FORCE_DARK_STRATEGY"));
        assertFalse(FeatureSupport.isFeatureSupported("UNKNOWN_FEATURE"));

        WebSettingsCompat.setForceDark(settings, WebSettings.FORCE_DARK_ON);
        assertEquals(WebSettings.FORCE_DARK_ON, settings.getForceDark());
        WebSettingsCompat.setForceDarkBehavior(settings, 1);
        // The glue stub answers 2 until a behavior is set, so reading back 1 shows the call
        // reached the boundary.
        assertEquals(1, WebSettingsCompat.getForceDarkAdapter(settings).boundary.getForceDarkBehavior());

        // The framework's setForceDark exists only from API 29, so at 28 the call takes the
        // boundary. The glue's handler writes to the same framework settings, so the same getter
        // checks both paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        WebSettingsCompat.setForceDark(settings, WebSettings.FORCE_DARK_OFF);
        assertEquals(WebSettings.FORCE_DARK_OFF, settings.getForceDark());
    }

    @Test
    public void neitherPathIsUnsupported() {
        ProviderLoader.provider = new SupportedFeaturesProvider() {
            public String[] getSupportedFeatures() {
                return new String[0];
            }

            public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
                return null;
            }
        };
        // The provider reports no features and no converter. The behavior call fails at the
        // restored SDK level, and setForceDark fails once SDK 28 rules out the framework path.
        assertThrows(UnsupportedOperationException.class, () -> WebSettingsCompat.setForceDarkBehavior(settings, 1));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        assertThrows(UnsupportedOperationException.class, () -> WebSettingsCompat.setForceDark(settings, WebSettings.FORCE_DARK_ON));
    }
}
