// Stand-in for the ads SDK's load error.
package n0;

public class m_2 extends a_2 {
    public m_2(int code, String message) {
        super(code, message);
    }
}
