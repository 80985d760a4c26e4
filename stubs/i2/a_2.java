// Stand-in for the consent SDK's debug settings: the hashed ids of the test devices.
package i2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<String> testDeviceHashedIds;

    private a_2(List<String> testDeviceHashedIds) {
        this.testDeviceHashedIds = testDeviceHashedIds;
    }

    public List<String> getTestDeviceHashedIds() {
        return testDeviceHashedIds;
    }

    public static class a_3 {
        private final List<String> testDeviceHashedIds = new ArrayList<>();

        public a_3(Context context) {
        }

        // setDebugGeography: the stand-in serves the same form everywhere.
        public a_3 c(int debugGeography) {
            return this;
        }

        // addTestDeviceHashedId
        public a_3 a(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        // build
        public a_2 b() {
            return new a_2(new ArrayList<>(testDeviceHashedIds));
        }
    }
}
