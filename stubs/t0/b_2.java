// Stand-in for the ads SDK's initialisation status: the stand-in's initialisation always completes.
package t0;

public class b_2 {
}
