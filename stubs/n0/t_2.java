// Stand-in for the ads SDK's request configuration: the test devices.
package n0;

import java.util.ArrayList;
import java.util.List;

public class t_2 {
    private final List<String> testDeviceIds;

    private t_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        // setTestDeviceIds
        public a_2 b(List<String> ids) {
            testDeviceIds.clear();
            // A null list throws here, where the SDK just clears the ids.
            testDeviceIds.addAll(ids);
            return this;
        }

        // build
        public t_2 a() {
            return new t_2(new ArrayList<>(testDeviceIds));
        }
    }
}
