// Stand-in for the consent SDK's request parameters: the debug settings, if any.
package i2;

public class d_2 {
    private final i2.a_2 debugSettings;

    private d_2(i2.a_2 debugSettings) {
        this.debugSettings = debugSettings;
    }

    public i2.a_2 getConsentDebugSettings() {
        return debugSettings;
    }

    public static class a_2 {
        private i2.a_2 debugSettings;

        // setTagForUnderAgeOfConsent: the stand-in serves the same form at every age.
        public a_2 c(boolean underAgeOfConsent) {
            return this;
        }

        // setConsentDebugSettings
        public a_2 b(i2.a_2 settings) {
            debugSettings = settings;
            return this;
        }

        // build
        public d_2 a() {
            return new d_2(debugSettings);
        }
    }
}
