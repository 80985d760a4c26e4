// Stand-in for the ads SDK's ad request: the stand-in's service asks nothing of it.
package n0;

public class f_2 {
    public static class a_2 {
        // build
        public f_2 c() {
            return new f_2();
        }
    }
}
