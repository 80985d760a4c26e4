// Stand-in for the ads SDK's initialisation listener.
package t0;

public interface c_2 {
    // onInitializationComplete
    void a(b_2 initializationStatus);
}
