// Stand-in for the ads SDK's reward item: the project reads nothing from it.
package f1;

public class b_2 {
}
